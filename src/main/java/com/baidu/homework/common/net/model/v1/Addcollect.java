package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /addcollect: the "data" of the server's answer, with the fields its users read. */
public class Addcollect implements Serializable {

    public static class Input extends InputBase {

        private long courseId;
        private long belongCourseId;

        private Input() {
            __aClass = Addcollect.class;
            __url = "/addcollect";
            __method = 1;
        }

        public static Input buildInput(long courseId, long belongCourseId) {
            Input input = new Input();
            input.courseId = courseId;
            input.belongCourseId = belongCourseId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("belongCourseId", belongCourseId);
            return params;
        }
    }
}
