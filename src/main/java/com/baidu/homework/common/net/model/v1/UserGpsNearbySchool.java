package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.net.model.v1.common.SchoolItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The answer of /usergpsnearbyschool: the "data" of the server's answer, with the fields its users read. */
public class UserGpsNearbySchool implements Serializable {
    public List<SchoolItem> list = new ArrayList<>();

    public static class Input extends InputBase {
        private String longitude;
        private String latitude;

        private Input() {
            __aClass = UserGpsNearbySchool.class;
            __url = "/usergpsnearbyschool";
            __method = 1;
        }

        public static Input buildInput(String longitude, String latitude) {
            Input input = new Input();
            input.longitude = longitude;
            input.latitude = latitude;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            return params;
        }
    }
}
