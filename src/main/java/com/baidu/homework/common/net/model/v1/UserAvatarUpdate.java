package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A model of the server's answers (/useravatarupdate), with the fields its users read. */
public class UserAvatarUpdate implements Serializable {

    public static class Input extends InputBase {
        private String pid;

        private Input() {
            __aClass = UserAvatarUpdate.class;
            __url = "/useravatarupdate";
            __method = 1;
        }

        public static Input buildInput(String pid) {
            Input input = new Input();
            input.pid = pid;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("pid", pid);
            return params;
        }
    }
}
