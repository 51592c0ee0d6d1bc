package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /encryptzyb: the "data" of the server's answer, with the fields its users read. */
public class Encryptzyb implements Serializable {
    public String token = "";
    public String uid = "";

    public static class Input extends InputBase {
        private long uid;
        private String str;

        private Input() {
            __aClass = Encryptzyb.class;
            __url = "/encryptzyb";
            __method = 1;
        }

        public static Input buildInput(long uid, String str) {
            Input input = new Input();
            input.uid = uid;
            input.str = str;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("uid", uid);
            params.put("str", str);
            return params;
        }
    }
}
