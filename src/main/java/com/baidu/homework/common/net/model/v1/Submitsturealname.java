package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /submitsturealname: the "data" of the server's answer, with the fields its users read. */
public class Submitsturealname implements Serializable {
    public boolean status;

    public static class Input extends InputBase {

        private Input() {
            __aClass = Submitsturealname.class;
            __url = "/submitsturealname";
            __method = 1;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            return params;
        }
    }
}
