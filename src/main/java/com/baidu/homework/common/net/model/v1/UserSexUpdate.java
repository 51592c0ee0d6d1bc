package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /usersexupdate: the "data" of the server's answer, with the fields its users read. */
public class UserSexUpdate implements Serializable {

    public static class Input extends InputBase {
        private int sex;

        private Input() {
            __aClass = UserSexUpdate.class;
            __url = "/usersexupdate";
            __method = 1;
        }

        public static Input buildInput(int sex) {
            Input input = new Input();
            input.sex = sex;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("sex", sex);
            return params;
        }
    }
}
