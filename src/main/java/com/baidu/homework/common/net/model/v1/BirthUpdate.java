package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A model of the server's answers (/birthupdate), with the fields its users read. */
public class BirthUpdate implements Serializable {

    public static class Input extends InputBase {
        private String birthStamp;

        private Input() {
            __aClass = BirthUpdate.class;
            __url = "/birthupdate";
            __method = 1;
        }

        public static Input buildInput(String birthStamp) {
            Input input = new Input();
            input.birthStamp = birthStamp;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("birthStamp", birthStamp);
            return params;
        }
    }
}
