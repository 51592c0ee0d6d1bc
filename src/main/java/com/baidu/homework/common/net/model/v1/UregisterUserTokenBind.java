package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /uregisterusertokenbind: the "data" of the server's answer, with the fields its users read. */
public class UregisterUserTokenBind implements Serializable {

    public static class Input extends InputBase {
        private String token;
        private long p2;
        private int gradeId;

        private Input() {
            __aClass = UregisterUserTokenBind.class;
            __url = "/uregisterusertokenbind";
            __method = 1;
        }

        public static Input buildInput(String token, long p2, int gradeId) {
            Input input = new Input();
            input.token = token;
            input.p2 = p2;
            input.gradeId = gradeId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("token", token);
            params.put("p2", p2);
            params.put("gradeId", gradeId);
            return params;
        }
    }
}
