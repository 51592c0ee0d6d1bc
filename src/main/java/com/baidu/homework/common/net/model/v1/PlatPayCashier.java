package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The answer of /platpaycashier: the "data" of the server's answer, with the fields its users read. */
public class PlatPayCashier implements Serializable {
    public Product product = new Product();
    public int coin;
    public int quantity;
    public List<CouponsItem> coupons = new ArrayList<>();
    public int totalFee;
    public int reduceFee;
    public List<PayChannelsItem> payChannels = new ArrayList<>();

    public static class CouponsItem implements Serializable {
        public String code = "";
    }

    public static class PayChannelsItem implements Serializable {
        public String payChannel = "";
        public int channelId;
    }

    public static class Product implements Serializable {
        public long itemId;
        public long serviceId;
        public List<Product.DescItem> desc = new ArrayList<>();
        public String name = "";
        public String priceString = "";

        public static class DescItem implements Serializable {
            public String key = "";
            public String value = "";
        }
    }

    public static class Input extends InputBase {
        private String cashierKey;

        private Input() {
            __aClass = PlatPayCashier.class;
            __url = "/platpaycashier";
            __method = 1;
        }

        public static Input buildInput(String cashierKey) {
            Input input = new Input();
            input.cashierKey = cashierKey;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("cashierKey", cashierKey);
            return params;
        }
    }
}
