package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /coursescorereceiveredenvelope: the "data" of the server's answer, with the fields its users read. */
public class Coursescorereceiveredenvelope implements Serializable {
    public ScoreInfo scoreInfo = new ScoreInfo();

    public static class ScoreInfo implements Serializable {
        public int score;
        public String comment = "";
    }

    public static class Input extends InputBase {
        private long mCourseId;
        private long mLessonId;

        private Input() {
            __aClass = Coursescorereceiveredenvelope.class;
            __url = "/coursescorereceiveredenvelope";
            __method = 1;
        }

        public static Input buildInput(long mCourseId, long mLessonId) {
            Input input = new Input();
            input.mCourseId = mCourseId;
            input.mLessonId = mLessonId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("mCourseId", mCourseId);
            params.put("mLessonId", mLessonId);
            return params;
        }
    }
}
