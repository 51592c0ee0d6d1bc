package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /hostrules: the "data" of the server's answer, with the fields its users read. */
public class HostRules implements Serializable {

    public static class Input extends InputBase {
        private long uid3;
        private long p2;

        private Input() {
            __aClass = HostRules.class;
            __url = "/hostrules";
            __method = 1;
        }

        public static Input buildInput(long uid3, long p2) {
            Input input = new Input();
            input.uid3 = uid3;
            input.p2 = p2;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("uid3", uid3);
            params.put("p2", p2);
            return params;
        }
    }
}
