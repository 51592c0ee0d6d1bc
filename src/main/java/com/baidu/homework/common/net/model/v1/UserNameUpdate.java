package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /usernameupdate: the "data" of the server's answer, with the fields its users read. */
public class UserNameUpdate implements Serializable {
    public int unameChecking;

    public static class Input extends InputBase {
        private String uname;

        private Input() {
            __aClass = UserNameUpdate.class;
            __url = "/usernameupdate";
            __method = 1;
        }

        public static Input buildInput(String uname) {
            Input input = new Input();
            input.uname = uname;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("uname", uname);
            return params;
        }
    }
}
