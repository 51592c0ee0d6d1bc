package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /lessonaltervideosign: the "data" of the server's answer, with the fields its users read. */
public class LessonAlterVideoSign implements Serializable {

    public static class Input extends InputBase {
        private long lessonId;
        private String p2;
        private String type;

        private Input() {
            __aClass = LessonAlterVideoSign.class;
            __url = "/lessonaltervideosign";
            __method = 1;
        }

        public static Input buildInput(long lessonId, String p2, String type) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.p2 = p2;
            input.type = type;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("p2", p2);
            params.put("type", type);
            return params;
        }
    }
}
