package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /platpayunified: the "data" of the server's answer, with the fields its users read. */
public class PlatPayUnified implements Serializable {
    public long orderId;
    public String payParam = "";

    public static class Input extends InputBase {
        private String productKey;
        private String payChannel;
        private int payAmount;
        private String p4;
        private int p5;
        private String payExt;

        private Input() {
            __aClass = PlatPayUnified.class;
            __url = "/platpayunified";
            __method = 1;
        }

        public static Input buildInput(String productKey, String payChannel, int payAmount, String p4, int p5, String payExt) {
            Input input = new Input();
            input.productKey = productKey;
            input.payChannel = payChannel;
            input.payAmount = payAmount;
            input.p4 = p4;
            input.p5 = p5;
            input.payExt = payExt;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("productKey", productKey);
            params.put("payChannel", payChannel);
            params.put("payAmount", payAmount);
            params.put("p4", p4);
            params.put("p5", p5);
            params.put("payExt", payExt);
            return params;
        }
    }
}
