package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /updateusercityinfo: the "data" of the server's answer, with the fields its users read. */
public class UpdateUserCityInfo implements Serializable {
    public String res = "";

    public static class Input extends InputBase {
        private int sortOrder;
        private String url;
        private String title;

        private Input() {
            __aClass = UpdateUserCityInfo.class;
            __url = "/updateusercityinfo";
            __method = 1;
        }

        public static Input buildInput(int sortOrder, String url, String title) {
            Input input = new Input();
            input.sortOrder = sortOrder;
            input.url = url;
            input.title = title;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("sortOrder", sortOrder);
            params.put("url", url);
            params.put("title", title);
            return params;
        }
    }
}
