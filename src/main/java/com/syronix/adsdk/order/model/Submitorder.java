package com.syronix.adsdk.order.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The answer of /submitorder: why the goods can't be bought (0 when they can), the payment state,
 * the ids of the orders made and the page to open next.
 */
public class Submitorder implements Serializable {
    public int canNotBuyReasonType;
    public int payStatus;
    public List<Long> orderIds;
    public String newReturnURL = "";

    public static class Input extends InputBase {
        private final Map<String, Object> params;

        private Input(Map<String, Object> params) {
            __aClass = Submitorder.class;
            __url = "/submitorder";
            __method = 1;
            this.params = params;
        }

        @Override
        public Map<String, Object> getParams() {
            return new HashMap<>(params);
        }
    }
}
