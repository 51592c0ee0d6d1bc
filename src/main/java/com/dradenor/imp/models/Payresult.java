package com.dradenor.imp.models;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The result of paying an order.
 */
public class Payresult implements Serializable {

    public static class Input extends InputBase {
        public String orderId;

        private Input() {
            this.__aClass = Payresult.class;
            this.__url = "/imp/order/payresult";
            this.__method = 1;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("orderId", orderId);
            return params;
        }
    }
}
