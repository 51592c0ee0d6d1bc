package com.baidu.homework.livecommon.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The marks a student sets on a lesson video (a screenshot with a title), sent as a JSON list. */
public class LiveLessonVideoSign implements Serializable {
    public List<SelviFenVideoSignItem> items = new ArrayList<>();

    public static class SelviFenVideoSignItem implements Serializable {
        /** 1 fully understood, 2 a little hard, 3 the student's own title. */
        public int titletype;
        public String title = "";
        public Pictures pictures = new Pictures();
        /** The video position of the mark. */
        public long signtime;
        public int signtype;

        public static class Pictures implements Serializable {
            public String pid = "";
            public String width = "";
            public String height = "";
        }
    }
}
