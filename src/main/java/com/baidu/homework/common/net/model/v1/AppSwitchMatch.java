package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /appswitchmatch: the "data" of the server's answer, with the fields its users read. */
public class AppSwitchMatch implements Serializable {
    public ZbkArcZipSwitchAndroid zbkArcZipSwitchAndroid = new ZbkArcZipSwitchAndroid();

    public static class ZbkArcZipSwitchAndroid implements Serializable {
        public int match;
    }

    public static class Input extends InputBase {
        private String keyList;
        private long webFileProtocol;
        private long webFileProtocol2;
        private long webFileProtocol3;
        private int p2;
        private int p3;
        private int p4;

        private Input() {
            __aClass = AppSwitchMatch.class;
            __url = "/appswitchmatch";
            __method = 1;
        }

        public static Input buildInput(String keyList, long webFileProtocol, long webFileProtocol2, long webFileProtocol3) {
            Input input = new Input();
            input.keyList = keyList;
            input.webFileProtocol = webFileProtocol;
            input.webFileProtocol2 = webFileProtocol2;
            input.webFileProtocol3 = webFileProtocol3;
            return input;
        }

        public static Input buildInput(String keyList, int p2, int p3, int p4) {
            Input input = new Input();
            input.keyList = keyList;
            input.p2 = p2;
            input.p3 = p3;
            input.p4 = p4;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("keyList", keyList);
            params.put("webFileProtocol", webFileProtocol);
            params.put("webFileProtocol2", webFileProtocol2);
            params.put("webFileProtocol3", webFileProtocol3);
            params.put("p2", p2);
            params.put("p3", p3);
            params.put("p4", p4);
            return params;
        }
    }
}
