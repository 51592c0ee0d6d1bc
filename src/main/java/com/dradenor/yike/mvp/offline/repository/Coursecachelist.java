package com.dradenor.yike.mvp.offline.repository;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The answer of /coursecachelist: the lessons of a course that may be cached.
 */
public class Coursecachelist implements Serializable {

    public static class Input extends InputBase {
        private String courseId;

        private Input() {
            __aClass = Coursecachelist.class;
            __url = "/coursecachelist";
            __method = 1;
        }

        public static Input buildInput(String courseId) {
            Input input = new Input();
            input.courseId = courseId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            return params;
        }
    }
}
