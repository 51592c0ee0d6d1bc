package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /displaystudentname: the "data" of the server's answer, with the fields its users read. */
public class Displaystudentname implements Serializable {

    public static class Input extends InputBase {
        private String p1;

        private Input() {
            __aClass = Displaystudentname.class;
            __url = "/displaystudentname";
            __method = 1;
        }

        public static Input buildInput(String p1) {
            Input input = new Input();
            input.p1 = p1;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("p1", p1);
            return params;
        }
    }
}
