package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /exercise/submitenglishexercise: the "data" of the server's answer, with the fields its users read. */
public class Exercise_submitenglishexercise implements Serializable {
    public ScoreInfo scoreInfo = new ScoreInfo();

    public static class ScoreInfo implements Serializable {
        public int score;
    }

    public static class Input extends InputBase {
        private long mLessonId;
        private int p2;
        private String answerKey;
        private int p4;
        private int p5;
        private int p6;

        private Input() {
            __aClass = Exercise_submitenglishexercise.class;
            __url = "/exercise/submitenglishexercise";
            __method = 1;
        }

        public static Input buildInput(long mLessonId, int p2, String answerKey, int p4, int p5, int p6) {
            Input input = new Input();
            input.mLessonId = mLessonId;
            input.p2 = p2;
            input.answerKey = answerKey;
            input.p4 = p4;
            input.p5 = p5;
            input.p6 = p6;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("mLessonId", mLessonId);
            params.put("p2", p2);
            params.put("answerKey", answerKey);
            params.put("p4", p4);
            params.put("p5", p5);
            params.put("p6", p6);
            return params;
        }
    }
}
