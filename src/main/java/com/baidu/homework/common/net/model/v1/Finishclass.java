package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /finishclass: the "data" of the server's answer, with the fields its users read. */
public class Finishclass implements Serializable {

    public static class Input extends InputBase {
        private long courseId;
        private int napId;

        private Input() {
            __aClass = Finishclass.class;
            __url = "/finishclass";
            __method = 1;
        }

        public static Input buildInput(long courseId, int napId) {
            Input input = new Input();
            input.courseId = courseId;
            input.napId = napId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("napId", napId);
            return params;
        }
    }
}
