package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /goodsvideoinfo: the "data" of the server's answer, with the fields its users read. */
public class GoodsVideoInfo implements Serializable {
    public SkuInfo skuInfo = new SkuInfo();
    public String fr = "";
    public String lastfrom = "";

    public static class SkuInfo implements Serializable {
        public String skuName = "";
        public String skuId = "";
        public String skuDetailUrl = "";
    }

    public static class Input extends InputBase {
        private int tagId;
        private int blockId;
        private String skuId;

        private Input() {
            __aClass = GoodsVideoInfo.class;
            __url = "/goodsvideoinfo";
            __method = 1;
        }

        public static Input buildInput(int tagId, int blockId, String skuId) {
            Input input = new Input();
            input.tagId = tagId;
            input.blockId = blockId;
            input.skuId = skuId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("tagId", tagId);
            params.put("blockId", blockId);
            params.put("skuId", skuId);
            return params;
        }
    }
}
