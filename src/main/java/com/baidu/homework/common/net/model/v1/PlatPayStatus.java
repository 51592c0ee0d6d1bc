package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /platpaystatus: the "data" of the server's answer, with the fields its users read. */
public class PlatPayStatus implements Serializable {
    public int payStatus;

    public static class Input extends InputBase {
        private long orderId;

        private Input() {
            __aClass = PlatPayStatus.class;
            __url = "/platpaystatus";
            __method = 1;
        }

        public static Input buildInput(long orderId) {
            Input input = new Input();
            input.orderId = orderId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("orderId", orderId);
            return params;
        }
    }
}
