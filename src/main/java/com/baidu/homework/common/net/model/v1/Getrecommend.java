package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A part of the server's answers, with the fields its users read. */
public class Getrecommend implements Serializable {
    public List<ListItem> list = new ArrayList<>();

    public static class ListItem implements Serializable {
        public String teacherAvatar = "";
        public String teacherName = "";
        public String courseName = "";
        public String onlineTime = "";
        public String studentCntDesc = "";
        public long courseId;
        public int isCollect;
    }

    public static class Input extends InputBase {
        private long courseId;
        private long lessonId;

        private Input() {
            __aClass = Getrecommend.class;
            __url = "/getrecommend";
            __method = 1;
        }

        public static Input buildInput(long courseId, long lessonId) {
            Input input = new Input();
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
