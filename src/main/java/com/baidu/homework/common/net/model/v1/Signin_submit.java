package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /signin/submit: the "data" of the server's answer, with the fields its users read. */
public class Signin_submit implements Serializable {

    public static class Input extends InputBase {
        private long courseId;
        private long lessonId;
        private long p3;
        private String p4;
        private long p5;
        private String p6;

        private Input() {
            __aClass = Signin_submit.class;
            __url = "/signin/submit";
            __method = 1;
        }

        public static Input buildInput(long courseId, long lessonId, long p3, String p4, long p5, String p6) {
            Input input = new Input();
            input.courseId = courseId;
            input.lessonId = lessonId;
            input.p3 = p3;
            input.p4 = p4;
            input.p5 = p5;
            input.p6 = p6;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("p3", p3);
            params.put("p4", p4);
            params.put("p5", p5);
            params.put("p6", p6);
            return params;
        }
    }
}
