package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A model of the server's answers (/usergradeupdate), with the fields its users read. */
public class UserGradeUpdate implements Serializable {

    public static class Input extends InputBase {
        private int thisGradeId;
        private int p2;

        private Input() {
            __aClass = UserGradeUpdate.class;
            __url = "/usergradeupdate";
            __method = 1;
        }

        public static Input buildInput(int thisGradeId, int p2) {
            Input input = new Input();
            input.thisGradeId = thisGradeId;
            input.p2 = p2;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("thisGradeId", thisGradeId);
            params.put("p2", p2);
            return params;
        }
    }
}
