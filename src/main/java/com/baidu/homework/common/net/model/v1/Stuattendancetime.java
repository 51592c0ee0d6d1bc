package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /stuattendancetime: the "data" of the server's answer, with the fields its users read. */
public class Stuattendancetime implements Serializable {
    public int isShowEvaluate;
    public String evaluateUrl = "";

    public static class Input extends InputBase {
        private long sessionId;
        private int scene;

        private Input() {
            __aClass = Stuattendancetime.class;
            __url = "/stuattendancetime";
            __method = 1;
        }

        public static Input buildInput(long sessionId, int scene) {
            Input input = new Input();
            input.sessionId = sessionId;
            input.scene = scene;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("scene", scene);
            return params;
        }
    }
}
