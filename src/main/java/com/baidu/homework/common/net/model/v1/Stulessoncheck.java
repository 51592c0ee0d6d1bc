package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /stulessoncheck: the "data" of the server's answer, with the fields its users read. */
public class Stulessoncheck implements Serializable {
    public int isHaveStuLesson;

    public static class Input extends InputBase {
        private String lessonId;
        private String courseId;

        private Input() {
            __aClass = Stulessoncheck.class;
            __url = "/stulessoncheck";
            __method = 1;
        }

        public static Input buildInput(String lessonId, String courseId) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.courseId = courseId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("courseId", courseId);
            return params;
        }
    }
}
