package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /getbox: the "data" of the server's answer, with the fields its users read. */
public class GetBox implements Serializable {
    /** 0: the lesson is not finished yet, 1: the box may be opened, 2: already opened. */
    public int boxStatus;

    public static class Input extends InputBase {

        private long courseId;
        private long lessonId;
        private long liveRoomId;

        private Input() {
            __aClass = GetBox.class;
            __url = "/getbox";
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
