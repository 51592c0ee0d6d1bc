package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /usercataloginfo: the "data" of the server's answer, with the fields its users read. */
public class Usercataloginfo implements Serializable {
    public Raccoon raccoon = new Raccoon();

    public static class Raccoon implements Serializable {
        public int isShow;
        public String tips = "";
        public String jumpUrl = "";
    }

    public static class Input extends InputBase {

        private Input() {
            __aClass = Usercataloginfo.class;
            __url = "/usercataloginfo";
            __method = 1;
        }

        public static Input buildInput() {
            Input input = new Input();
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            return params;
        }
    }
}
