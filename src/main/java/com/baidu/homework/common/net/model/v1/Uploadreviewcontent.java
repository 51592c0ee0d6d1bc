package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /uploadreviewcontent: the "data" of the server's answer, with the fields its users read. */
public class Uploadreviewcontent implements Serializable {

    public static class Input extends InputBase {

        private String courseId;
        private String lessonId;
        private String liveRoomId;
        private String uploadFileToken;
        private String data;

        private Input() {
            __aClass = Uploadreviewcontent.class;
            __url = "/uploadreviewcontent";
            __method = 1;
        }

        public static Input buildInput(String courseId, String lessonId, String liveRoomId, String uploadFileToken, String data) {
            Input input = new Input();
            input.courseId = courseId;
            input.lessonId = lessonId;
            input.liveRoomId = liveRoomId;
            input.uploadFileToken = uploadFileToken;
            input.data = data;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("liveRoomId", liveRoomId);
            params.put("uploadFileToken", uploadFileToken);
            params.put("data", data);
            return params;
        }
    }
}
