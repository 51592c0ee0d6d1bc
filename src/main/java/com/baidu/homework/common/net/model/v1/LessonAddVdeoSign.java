package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /lessonaddvdeosign: the "data" of the server's answer, with the fields its users read. */
public class LessonAddVdeoSign implements Serializable {

    public static class Input extends InputBase {
        private long lessonId;
        private String json;
        private String sourceTag;

        private Input() {
            __aClass = LessonAddVdeoSign.class;
            __url = "/lessonaddvdeosign";
            __method = 1;
        }

        public static Input buildInput(long lessonId, String json, String sourceTag) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.json = json;
            input.sourceTag = sourceTag;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("json", json);
            params.put("sourceTag", sourceTag);
            return params;
        }
    }
}
