package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /indexcourselist: the "data" of the server's answer, with the fields its users read. */
public class Indexcourselist implements Serializable {
    public String skuDetailUrl = "";

    public static class Input extends InputBase {
        private int position;

        private Input() {
            __aClass = Indexcourselist.class;
            __url = "/indexcourselist";
            __method = 1;
        }

        public static Input buildInput(int position) {
            Input input = new Input();
            input.position = position;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("position", position);
            return params;
        }
    }
}
