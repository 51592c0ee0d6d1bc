package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.net.core.http.GsonBuilderFactory;
import com.baidu.homework.common.utils.PreferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The answer of /lessonnow: the "data" of the server's answer, with the fields its users read. */
public class LessonNow implements Serializable {
    public String title = "";
    public String tips = "";
    public List<LessonDialogInfo> list = new ArrayList<>();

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

    /** Keeps the answer so that getStoreInfo gives it after a restart. */
    public static void store(LessonNow lessonNow) {
        PreferenceUtils.fetchPreference("LessonNow").edit()
                .putString("info", lessonNow == null ? null : GsonBuilderFactory.createBuilder().toJson(lessonNow)).apply();
    }

    public static LessonNow getStoreInfo() {
        String json = PreferenceUtils.fetchPreference("LessonNow").getString("info", null);
        return json == null ? null : GsonBuilderFactory.createBuilder().fromJson(json, LessonNow.class);
    }

    public static class Input extends InputBase {

        private String lessonIds;
        private String __xunjian__;

        private Input() {
            __aClass = LessonNow.class;
            __url = "/lessonnow";
            __method = 1;
        }

        public static Input buildInput(String lessonIds, String __xunjian__) {
            Input input = new Input();
            input.lessonIds = lessonIds;
            input.__xunjian__ = __xunjian__;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonIds", lessonIds);
            params.put("__xunjian__", __xunjian__);
            return params;
        }
    }
}
