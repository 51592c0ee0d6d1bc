package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /submitdata: the "data" of the server's answer, with the fields its users read. */
public class Submitdata implements Serializable {

    public static class Input extends InputBase {

        private String lessonId;
        private String courseId;
        private String sign;
        private String result;

        private Input() {
            __aClass = Submitdata.class;
            __url = "/submitdata";
            __method = 1;
        }

        public static Input buildInput(String lessonId, String courseId, String sign, String result) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.courseId = courseId;
            input.sign = sign;
            input.result = result;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("courseId", courseId);
            params.put("sign", sign);
            params.put("result", result);
            return params;
        }
    }
}
