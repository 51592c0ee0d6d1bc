package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /payapizybcoinpay: the "data" of the server's answer, with the fields its users read. */
public class PayApiZybcoinpay implements Serializable {

    public static class Input extends InputBase {
        private String payInfo;

        private Input() {
            __aClass = PayApiZybcoinpay.class;
            __url = "/payapizybcoinpay";
            __method = 1;
        }

        public static Input buildInput(String payInfo) {
            Input input = new Input();
            input.payInfo = payInfo;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("payInfo", payInfo);
            return params;
        }
    }
}
