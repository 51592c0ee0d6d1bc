package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /finishclassstatus: the "data" of the server's answer, with the fields its users read. */
public class Finishclassstatus implements Serializable {
    public int isShow;

    public static class Input extends InputBase {
        private long napId;
        private int fromType;
        private long lessonId;
        private long studentId;

        private Input() {
            __aClass = Finishclassstatus.class;
            __url = "/finishclassstatus";
            __method = 1;
        }

        public static Input buildInput(long napId, int fromType, long lessonId, long studentId) {
            Input input = new Input();
            input.napId = napId;
            input.fromType = fromType;
            input.lessonId = lessonId;
            input.studentId = studentId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("napId", napId);
            params.put("fromType", fromType);
            params.put("lessonId", lessonId);
            params.put("studentId", studentId);
            return params;
        }
    }
}
