package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The answer of /playbackui/api/config: the "data" of the server's answer, with the fields its users read. */
public class Playbackui_api_config implements Serializable {
    public List<SwitchConfigListItem> switchConfigList = new ArrayList<>();
    public StudentInfo studentInfo = new StudentInfo();

    public static class SwitchConfigListItem implements Serializable {
        public String name = "";
        public String configVal = "";
    }

    public static class StudentInfo implements Serializable {
        public int courseScore;
        public long curcalcDuration;
    }

    public static class Input extends InputBase {
        private long lessonId;
        private long classId;
        private long liveRoomId;

        private Input() {
            __aClass = Playbackui_api_config.class;
            __url = "/playbackui/api/config";
            __method = 1;
        }

        public static Input buildInput(long lessonId, long classId, long liveRoomId) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.classId = classId;
            input.liveRoomId = liveRoomId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("classId", classId);
            params.put("liveRoomId", liveRoomId);
            return params;
        }
    }
}
