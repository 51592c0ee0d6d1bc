package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /focusteacher: the "data" of the server's answer, with the fields its users read. */
public class FocusTeacher implements Serializable {
    public int result;

    public static class Input extends InputBase {
        private long teacherId;

        private Input() {
            __aClass = FocusTeacher.class;
            __url = "/focusteacher";
            __method = 1;
        }

        public static Input buildInput(long teacherId) {
            Input input = new Input();
            input.teacherId = teacherId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("teacherId", teacherId);
            return params;
        }
    }
}
