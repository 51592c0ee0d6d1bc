package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /usercityinfo: the "data" of the server's answer, with the fields its users read. */
public class UserCityInfo implements Serializable {
    public UserCityInfoV1 userCityInfoV1 = new UserCityInfoV1();

    public static class UserCityInfoV1 implements Serializable {
        public int cityCode;
        public String cityName = "";
        public String province = "";
    }

    public static class Input extends InputBase {

        private Input() {
            __aClass = UserCityInfo.class;
            __url = "/usercityinfo";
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
