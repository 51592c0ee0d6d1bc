package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /usergradeupdate: the "data" of the server's answer, with the fields its users read. */
public class UserGradeUpdate implements Serializable {

    public static class Input extends InputBase {
        private int gradeId;
        private int source;

        private Input() {
            __aClass = UserGradeUpdate.class;
            __url = "/usergradeupdate";
            __method = 1;
        }

        public static Input buildInput(int gradeId, int source) {
            Input input = new Input();
            input.gradeId = gradeId;
            input.source = source;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("gradeId", gradeId);
            params.put("source", source);
            return params;
        }
    }
}
