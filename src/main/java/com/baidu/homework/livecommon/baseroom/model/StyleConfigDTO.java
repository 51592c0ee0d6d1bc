package com.baidu.homework.livecommon.baseroom.model;

import com.baidu.homework.livecommon.util.AppRuntime;

import java.io.Serializable;

/**
 * The room template's style switches. The server sends them as one JSON text
 * (studentTplConf.styleConfig); transfer parses that text into studentTplConf.styleConfigDTO.
 * Each switch carries a type (or value) where 1 means on.
 */
public class StyleConfigDTO implements Serializable {
    public ShowEndPageDTO showEndPageConf;
    public ClaritySwitchDTOV2 claritySwitchV2;
    public TypeDTO hasLessonStatus;
    public InteractRedDTO interactRed;
    public LcrVersionDTO lcrVersion;
    public TypeDTO signoLcsChannel;
    public TypeDTO signoLocalSource;
    public TypeDTO teacherStreamconf;
    public FastmodeStudentStreamDTO fastmodeStudentStream;

    /** 1 is on; null (an absent switch) and any other value are off. */
    public static boolean isSwitchOn(Number value) {
        return value != null && value.longValue() == 1;
    }

    /** Parses the initroom's style text into its styleConfigDTO (an empty one when absent or bad). */
    public static void transfer(TeachingInitroom initroom) {
        if (initroom == null || initroom.studentTplConf == null) {
            return;
        }
        StyleConfigDTO dto = null;
        String text = initroom.studentTplConf.styleConfig;
        if (text != null && !text.isEmpty()) {
            try {
                dto = AppRuntime.getGson().fromJson(text, StyleConfigDTO.class);
            } catch (RuntimeException e) {
                dto = null;
            }
        }
        initroom.studentTplConf.styleConfigDTO = dto != null ? dto : new StyleConfigDTO();
    }

    public static class TypeDTO implements Serializable {
        public int type;
    }

    public static class ShowEndPageDTO implements Serializable {
        public Integer type;
    }

    public static class ClaritySwitchDTOV2 implements Serializable {
        public Integer showSwitch_v2;
    }

    public static class InteractRedDTO implements Serializable {
        public Integer clickRedShowListSwitch;
    }

    public static class LcrVersionDTO implements Serializable {
        public int type;
    }

    public static class FastmodeStudentStreamDTO implements Serializable {
        public Integer audio = 1;
        public Integer video = 1;
    }
}
