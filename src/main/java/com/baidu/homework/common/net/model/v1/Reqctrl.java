package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of the cloud config check (/jxconf/cloud/reqctrl) that opens the way into a lesson. */
public class Reqctrl implements Serializable {

    /** The check of a live lesson: courseId and lessonId, posted. */
    public static class LiveInput extends InputBase {
        private String courseId;
        private String lessonId;

        private LiveInput() {
            __aClass = Reqctrl.class;
            __url = "/jxconf/cloud/reqctrl";
            __method = 1;
        }

        public static LiveInput buildInput(String courseId, String lessonId) {
            LiveInput input = new LiveInput();
            input.courseId = courseId;
            input.lessonId = lessonId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            return params;
        }
    }
}
