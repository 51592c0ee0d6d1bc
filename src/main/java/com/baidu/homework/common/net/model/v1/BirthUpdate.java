package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /birthupdate: the "data" of the server's answer, with the fields its users read. */
public class BirthUpdate implements Serializable {

    public static class Input extends InputBase {
        private String birthDay;

        private Input() {
            __aClass = BirthUpdate.class;
            __url = "/birthupdate";
            __method = 1;
        }

        public static Input buildInput(String birthDay) {
            Input input = new Input();
            input.birthDay = birthDay;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("birthDay", birthDay);
            return params;
        }
    }
}
