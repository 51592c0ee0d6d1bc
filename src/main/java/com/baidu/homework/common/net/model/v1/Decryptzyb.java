package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /decryptzyb: the "data" of the server's answer, with the fields its users read. */
public class Decryptzyb implements Serializable {
    public UserList userList = new UserList();

    public static class UserList implements Serializable {
        public String token = "";

        public static class Token implements Serializable {
        }
    }

    public static class Input extends InputBase {
        private String str;

        private Input() {
            __aClass = Decryptzyb.class;
            __url = "/decryptzyb";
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
