package com.dradenor.yk.camera.wrapper.net;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The OCR check of a handout photo: whether the photo shows the lesson's handout page. status 103
 * means it does; other statuses come with the text and the button to show.
 */
public class OcrCheckRequest implements Serializable {

    public int status;
    public String btnText = "";
    public String promptText = "";

    public static class Input extends InputBase {
        public String courseId;
        public String lessonId;
        public int pagination;

        private Input() {
            this.__aClass = OcrCheckRequest.class;
            this.__url = "/handout/correct/ocrcheck";
            this.__method = 1;
        }

        public static Input buildInput(String courseId, String lessonId, int pagination) {
            Input input = new Input();
            input.courseId = courseId;
            input.lessonId = lessonId;
            input.pagination = pagination;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("pagination", pagination);
            return params;
        }
    }
}
