package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The answer of /lessonvideosign: the "data" of the server's answer, with the fields its users read. */
public class Lessonvideosign implements Serializable {
    public long lessonId;
    public List<TeacherListItem> teacherList = new ArrayList<>();
    public List<SignlistItem> signlist = new ArrayList<>();

    public static class TeacherListItem implements Serializable {
        public String text = "";
        public long time;
        public String url = "";
        public long bgImageUrl;
    }

    public static class SignlistItem implements Serializable {
        public long signtime;
        public int titletype;
        public String title = "";
        public String jmpUrlForPlayback = "";
        public Pictures pictures = new Pictures();

        public static class Pictures implements Serializable {
            public long pid;
        }
    }

    public static class Input extends InputBase {
        private long lessonId;
        private long roomId;
        private String sessionId;

        private Input() {
            __aClass = Lessonvideosign.class;
            __url = "/lessonvideosign";
            __method = 1;
        }

        public static Input buildInput(long lessonId, long roomId, String sessionId) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.roomId = roomId;
            input.sessionId = sessionId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("roomId", roomId);
            params.put("sessionId", sessionId);
            return params;
        }
    }
}
