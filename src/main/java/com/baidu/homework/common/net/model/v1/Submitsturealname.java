package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /submitsturealname: the "data" of the server's answer, with the fields its users read. */
public class Submitsturealname implements Serializable {
    public boolean status;

    /** The real name (encoded by the caller) and where it was given. */
    public static class Input extends InputBase {
        private final String name;
        private final int from;

        public Input(String name, int from) {
            __aClass = Submitsturealname.class;
            __url = "/submitsturealname";
            __method = 1;
            this.name = name;
            this.from = from;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("name", name);
            params.put("from", from);
            return params;
        }
    }
}
