package com.dradenor.imp.models;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The sale page's configuration (page, sku, sale channel, grade, province).
 */
public class NativeData implements Serializable {

    public static class Input extends InputBase {
        public int pageId;
        public long skuId;
        public int saleChannel;
        public String extData;
        public String flowPond;
        public int source;
        public int gradeId;
        public String provId;
        public int pageVersion;

        private Input() {
            this.__aClass = NativeData.class;
            this.__url = "/imp/page/nativedata";
            this.__method = 1;
        }

        public static Input buildInput(int pageId, long skuId, int saleChannel, String extData, String flowPond, int source, int gradeId, String provId, int pageVersion) {
            Input input = new Input();
            input.pageId = pageId;
            input.skuId = skuId;
            input.saleChannel = saleChannel;
            input.extData = extData;
            input.flowPond = flowPond;
            input.source = source;
            input.gradeId = gradeId;
            input.provId = provId;
            input.pageVersion = pageVersion;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("pageId", pageId);
            params.put("skuId", skuId);
            params.put("saleChannel", saleChannel);
            params.put("extData", extData);
            params.put("flowPond", flowPond);
            params.put("source", source);
            params.put("gradeId", gradeId);
            params.put("provId", provId);
            params.put("pageVersion", pageVersion);
            return params;
        }
    }
}
