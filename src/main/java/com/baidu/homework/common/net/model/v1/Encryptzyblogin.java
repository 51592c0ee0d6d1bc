package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /encryptzyblogin: the "data" of the server's answer, with the fields its users read. */
public class Encryptzyblogin implements Serializable {
    public String token = "";
    /** The session that the login by the shared token gives; LoginUnionNet hands it on as a String. */
    public String zybuss = "";

    public static class Input extends InputBase {
        private String str;

        private Input() {
            __aClass = Encryptzyblogin.class;
            __url = "/encryptzyblogin";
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
