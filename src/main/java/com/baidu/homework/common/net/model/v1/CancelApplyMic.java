package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /cancelapplymic: the "data" of the server's answer, with the fields its users read. */
public class CancelApplyMic implements Serializable {

    public static class Input extends InputBase {

        private long courseId;
        private long lessonId;
        private long micType;

        private Input() {
            __aClass = CancelApplyMic.class;
            __url = "/cancelapplymic";
            __method = 1;
        }

        public static Input buildWebSocketInput(long courseId, long lessonId, long micType) {
            Input input = new Input();
            input.courseId = courseId;
            input.lessonId = lessonId;
            input.micType = micType;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("micType", micType);
            return params;
        }
    }
}
