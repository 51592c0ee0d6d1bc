package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /lessonyesnosubmit: the "data" of the server's answer, with the fields its users read. */
public class Lessonyesnosubmit implements Serializable {

    public static class Input extends InputBase {
        private long courseId;
        private long lessonId;
        private int answerType;

        private Input() {
            __aClass = Lessonyesnosubmit.class;
            __url = "/lessonyesnosubmit";
            __method = 1;
        }

        public static Input buildInput(long courseId, long lessonId, int answerType) {
            Input input = new Input();
            input.courseId = courseId;
            input.lessonId = lessonId;
            input.answerType = answerType;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("answerType", answerType);
            return params;
        }
    }
}
