package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /mercuryconfigs: the "data" of the server's answer, with the fields its users read. */
public class MercuryConfigs implements Serializable {
    public Map<String, String> data;

    public static class Input extends InputBase {
        private String keys;

        private Input() {
            __aClass = MercuryConfigs.class;
            __url = "/mercuryconfigs";
            __method = 1;
        }

        public static Input buildInput(String keys) {
            Input input = new Input();
            input.keys = keys;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("keys", keys);
            return params;
        }
    }
}
