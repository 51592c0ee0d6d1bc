package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /napiclassupdate: the "data" of the server's answer, with the fields its users read. */
public class NapiClassUpdate implements Serializable {

    public static class Input extends InputBase {
        private String classId;

        private Input() {
            __aClass = NapiClassUpdate.class;
            __url = "/napiclassupdate";
            __method = 1;
        }

        public static Input buildInput(String classId) {
            Input input = new Input();
            input.classId = classId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("classId", classId);
            return params;
        }
    }
}
