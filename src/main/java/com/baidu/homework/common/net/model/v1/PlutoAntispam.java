package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /plutoantispam: the "data" of the server's answer, with the fields its users read. */
public class PlutoAntispam implements Serializable {
    public String key = "";

    public static class Input extends InputBase {
        private String str;

        private Input() {
            __aClass = PlutoAntispam.class;
            __url = "/plutoantispam";
            __method = 1;
        }

        public static Input buildInput(String str) {
            Input input = new Input();
            input.str = str;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("str", str);
            return params;
        }
    }
}
