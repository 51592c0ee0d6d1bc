package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /enrollmentyearupdate: the "data" of the server's answer, with the fields its users read. */
public class EnrollmentYearUpdate implements Serializable {

    public static class Input extends InputBase {
        private String enrollmentYear;

        private Input() {
            __aClass = EnrollmentYearUpdate.class;
            __url = "/enrollmentyearupdate";
            __method = 1;
        }

        public static Input buildInput(String enrollmentYear) {
            Input input = new Input();
            input.enrollmentYear = enrollmentYear;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("enrollmentYear", enrollmentYear);
            return params;
        }
    }
}
