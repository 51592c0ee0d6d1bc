package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /useravatarupdate: the "data" of the server's answer, with the fields its users read. */
public class UserAvatarUpdate implements Serializable {

    public static class Input extends InputBase {
        private String avatar;

        private Input() {
            __aClass = UserAvatarUpdate.class;
            __url = "/useravatarupdate";
            __method = 1;
        }

        public static Input buildInput(String avatar) {
            Input input = new Input();
            input.avatar = avatar;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("avatar", avatar);
            return params;
        }
    }
}
