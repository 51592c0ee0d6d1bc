package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A model of the server's answers (/usernameupdate), with the fields its users read. */
public class UserNameUpdate implements Serializable {
    public int unameChecking;

    public static class Input extends InputBase {
        private String nickname;

        private Input() {
            __aClass = UserNameUpdate.class;
            __url = "/usernameupdate";
            __method = 1;
        }

        public static Input buildInput(String nickname) {
            Input input = new Input();
            input.nickname = nickname;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("nickname", nickname);
            return params;
        }
    }
}
