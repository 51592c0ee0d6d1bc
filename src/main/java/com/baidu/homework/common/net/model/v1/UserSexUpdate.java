package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A model of the server's answers (/usersexupdate), with the fields its users read. */
public class UserSexUpdate implements Serializable {

    public static class Input extends InputBase {
        private int which;

        private Input() {
            __aClass = UserSexUpdate.class;
            __url = "/usersexupdate";
            __method = 1;
        }

        public static Input buildInput(int which) {
            Input input = new Input();
            input.which = which;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("which", which);
            return params;
        }
    }
}
