package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A model of the server's answers (/enrollmentyearupdate), with the fields its users read. */
public class EnrollmentYearUpdate implements Serializable {

    public static class Input extends InputBase {
        private String year;

        private Input() {
            __aClass = EnrollmentYearUpdate.class;
            __url = "/enrollmentyearupdate";
            __method = 1;
        }

        public static Input buildInput(String year) {
            Input input = new Input();
            input.year = year;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("year", year);
            return params;
        }
    }
}
