package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A model of the server's answers (/lessonnow), with the fields its users read. */
public class LessonNow implements Serializable {
    public String title = "";
    public String tips = "";
    public List<ListItem> list = new ArrayList<>();

    public static class LessonDialogInfo implements Serializable {
        public long lessonId;
        public String subject = "";
        public String lessonName = "";
        public String desc = "";
        public Entry entry = new Entry();
        public long startTime;
        public long endTime;

        public static class Entry implements Serializable {
            public String button = "";
            public String url = "";
        }
    }

    public static class ListItem implements Serializable {
    }

    public static class Input extends InputBase {

        private Input() {
            __aClass = LessonNow.class;
            __url = "/lessonnow";
            __method = 1;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            return params;
        }
    }
}
