package com.dradenor.imp.models;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The content of a sale page's last (tail) page.
 */
public class LastPage implements Serializable {

    public static class Input extends InputBase {
        public int pageId;
        public int pageVersion;

        private Input() {
            this.__aClass = LastPage.class;
            this.__url = "/imp/page/lastpage";
            this.__method = 1;
        }

        public static Input buildInput(int pageId, int pageVersion) {
            Input input = new Input();
            input.pageId = pageId;
            input.pageVersion = pageVersion;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("pageId", pageId);
            params.put("pageVersion", pageVersion);
            return params;
        }
    }
}
