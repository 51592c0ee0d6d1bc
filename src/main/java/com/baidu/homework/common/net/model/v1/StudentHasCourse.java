package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /studenthascourse: the "data" of the server's answer, with the fields its users read. */
public class StudentHasCourse implements Serializable {
    /** The cache info of the last answer, sent with the next request. */
    public static String slocalCacheInfo = "";
    public String localCacheInfo = "";
    public int studentHasCourse;

    public static class Input extends InputBase {
        private String slocalCacheInfo;

        private Input() {
            __aClass = StudentHasCourse.class;
            __url = "/studenthascourse";
            __method = 1;
        }

        public static Input buildInput(String slocalCacheInfo) {
            Input input = new Input();
            input.slocalCacheInfo = slocalCacheInfo;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("slocalCacheInfo", slocalCacheInfo);
            return params;
        }
    }
}
