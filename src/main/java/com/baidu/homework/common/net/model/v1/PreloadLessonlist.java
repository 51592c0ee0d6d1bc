package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A part of the server's answers, with the fields its users read. */
public class PreloadLessonlist implements Serializable {
    public List<FutureLessonListItem> futureLessonList = new ArrayList<>();

    public static class FutureLessonListItem implements Serializable {
        public long lessonId;
        public long courseId;
    }

    public static class Input extends InputBase {
        private Input() {
            __aClass = PreloadLessonlist.class;
            __url = "/preloadlessonlist";
            __method = 1;
        }

        public static Input buildInput() {
            return new Input();
        }
    }
}
