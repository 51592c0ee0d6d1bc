package com.dradenor.yike.mvp.offline.repository;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.dradenor.yike.mvp.data.UserStatusManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The answer of /coursecachelist: the lessons of a course that may be cached.
 */
public class Coursecachelist implements Serializable {
    public String courseName = "";
    public String courseTag = "";
    public String courseDateTitle = "";
    public int courseType;
    public List<LessonListItem> lessonList = new ArrayList<>();

    public static class LessonListItem implements Serializable {
        public long lessonId;
        public String lessonName = "";
        public String subTitle = "";
        public int lessonIndex;
        /** The size of the lesson's videos, in bytes. */
        public int fileSize;
        /** When the cached lesson expires, in ms; 0 never. */
        public long expDate;
        /** 1 for a mixed-room lesson. */
        public int isRhLesson;
        public String jmpUrlForPlayback = "";
        public String jmpUrlForCourseIndex = "";
        public UserStatusManager.TeacherInfo teacherInfo;
    }

    public static class Input extends InputBase {
        private String courseId;

        private Input() {
            __aClass = Coursecachelist.class;
            __url = "/coursecachelist";
            __method = 1;
        }

        public static Input buildInput(String courseId) {
            Input input = new Input();
            input.courseId = courseId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            return params;
        }
    }
}
