package com.dradenor.imp.models;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The JSON of sale pages.
 */
public class PageJson implements Serializable {

    public static class Input extends InputBase {
        public String extData;
        public String flowPond;
        public String appId;
        public String pageIds;

        private Input() {
            this.__aClass = PageJson.class;
            this.__url = "/imp/page/pagejson";
            this.__method = 1;
        }

        public static Input buildInput(String extData, String flowPond, String appId, String pageIds) {
            Input input = new Input();
            input.extData = extData;
            input.flowPond = flowPond;
            input.appId = appId;
            input.pageIds = pageIds;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("extData", extData);
            params.put("flowPond", flowPond);
            params.put("appId", appId);
            params.put("pageIds", pageIds);
            return params;
        }
    }
}
