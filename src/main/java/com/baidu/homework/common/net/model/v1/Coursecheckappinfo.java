package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /coursecheckappinfo: the "data" of the server's answer, with the fields its users read. */
public class Coursecheckappinfo implements Serializable {
    public BaseInfo baseInfo = new BaseInfo();
    public int showTipsSwitch;

    public static class BaseInfo implements Serializable {
        public int imageWidth;
        public int imageQuality;
        public int imageBlur;
        public int useWebp;
        public int httpsSwitch;
    }

    public static class Input extends InputBase {

        private Input() {
            __aClass = Coursecheckappinfo.class;
            __url = "/coursecheckappinfo";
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
