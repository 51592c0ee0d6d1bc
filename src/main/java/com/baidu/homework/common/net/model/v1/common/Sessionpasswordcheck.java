package com.baidu.homework.common.net.model.v1.common;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /sessionpasswordcheck: the "data" of the server's answer, with the fields its users read. */
public class Sessionpasswordcheck implements Serializable {

    public static class Input extends InputBase {
        private String p1;
        private String p2;

        private Input() {
            __aClass = Sessionpasswordcheck.class;
            __url = "/sessionpasswordcheck";
            __method = 1;
        }

        public static Input buildInput(String p1, String p2) {
            Input input = new Input();
            input.p1 = p1;
            input.p2 = p2;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("p1", p1);
            params.put("p2", p2);
            return params;
        }
    }
}
