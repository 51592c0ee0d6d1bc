package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /userbindschool: the "data" of the server's answer, with the fields its users read. */
public class UserBindSchool implements Serializable {

    public static class Input extends InputBase {
        private int gpsSchoolId;

        private Input() {
            __aClass = UserBindSchool.class;
            __url = "/userbindschool";
            __method = 1;
        }

        public static Input buildInput(int gpsSchoolId) {
            Input input = new Input();
            input.gpsSchoolId = gpsSchoolId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("gpsSchoolId", gpsSchoolId);
            return params;
        }
    }
}
