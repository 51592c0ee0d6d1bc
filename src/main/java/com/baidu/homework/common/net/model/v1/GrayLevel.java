package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /graylevel: the "data" of the server's answer, with the fields its users read. */
public class GrayLevel implements Serializable {
    public UserCenter userCenter = new UserCenter();
    public String switchList = "";

    public static class UserCenter implements Serializable {
        public String h5url = "";
    }

    public static class Input extends InputBase {
        private String online;

        private Input() {
            __aClass = GrayLevel.class;
            __url = "/graylevel";
            __method = 1;
        }

        public static Input buildInput() {
            Input input = new Input();
            return input;
        }

        public static Input buildInput(String online) {
            Input input = new Input();
            input.online = online;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("online", online);
            return params;
        }
    }
}
