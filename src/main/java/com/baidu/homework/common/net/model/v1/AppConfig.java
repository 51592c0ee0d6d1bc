package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /appconfig: the "data" of the server's answer, with the fields its users read. */
public class AppConfig implements Serializable {
    /** The value of the asked config key. */
    public String val = "";

    public static class Input extends InputBase {
        private String key = "";

        private Input() {
            __aClass = AppConfig.class;
            __url = "/appconfig";
            __method = 1;
        }

        /** Asks for the config value stored under key. */
        public static Input buildInput(String key) {
            Input input = new Input();
            input.key = key;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("key", key);
            return params;
        }
    }
}
