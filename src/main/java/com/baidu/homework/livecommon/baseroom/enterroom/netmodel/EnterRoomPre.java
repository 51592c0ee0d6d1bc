package com.baidu.homework.livecommon.baseroom.enterroom.netmodel;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A model of the server's answers (/liveme/student/classroom/pre): the init and preloading data in one. */
public class EnterRoomPre implements Serializable {
    public TeachingInit init = new TeachingInit();
    public TeachingPreloading preloading = new TeachingPreloading();

    public static class Input extends InputBase {
        private final Map<String, Object> params = new HashMap<>();

        private Input() {
            __aClass = EnterRoomPre.class;
            __url = "/liveme/student/classroom/pre";
            __method = 1;
        }

        public static Input buildInput(long courseId, long lessonId, int multiMic, int classType, int classMode,
                                       String classroomId, long timestamp, int classSource, int guestMode,
                                       String pangtingSign, int liveStage, String appRouter, int isNm) {
            Input input = new Input();
            input.params.put("courseId", courseId);
            input.params.put("lessonId", lessonId);
            input.params.put("multiMic", multiMic);
            input.params.put("classType", classType);
            input.params.put("classMode", classMode);
            input.params.put("classroomId", classroomId);
            input.params.put("timestamp", timestamp);
            input.params.put("classSource", classSource);
            input.params.put("guestMode", guestMode);
            input.params.put("pangtingSign", pangtingSign);
            input.params.put("liveStage", liveStage);
            input.params.put("appRouter", appRouter);
            input.params.put("isNm", isNm);
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            return new HashMap<>(params);
        }
    }
}
