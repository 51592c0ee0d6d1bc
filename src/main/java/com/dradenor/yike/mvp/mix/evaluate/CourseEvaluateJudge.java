package com.dradenor.yike.mvp.mix.evaluate;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The answer of /courseevaluatejudge: whether the lesson's evaluation page is shown (1) or not.
 */
public class CourseEvaluateJudge implements Serializable {
    public int isShowEvaluate;

    public static class Input extends InputBase {
        private long courseId;
        private long lessonId;
        private long liveRoomId;

        private Input() {
            __aClass = CourseEvaluateJudge.class;
            __url = "/courseevaluatejudge";
            __method = 1;
        }

        public static Input buildInput(long courseId, long lessonId, long liveRoomId) {
            Input input = new Input();
            input.courseId = courseId;
            input.lessonId = lessonId;
            input.liveRoomId = liveRoomId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("liveRoomId", liveRoomId);
            return params;
        }
    }
}
