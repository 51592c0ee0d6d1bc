package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The answer of /lessonmultiplayerlist: the "data" of the server's answer, with the fields its users read. */
public class LessonMultiPlayerList implements Serializable {
    public List<MultPlayerListItem> multPlayerList = new ArrayList<>();

    public static class MultPlayerListItem implements Serializable {
        public long uid;
        public String uname = "";
        public String avatar = "";
        public int jewly;
        public int studentstatus;
        public PandentData pandentData = new PandentData();

        public static class PandentData implements Serializable {
            public long hasPandent;
            public String pandentImgUrl = "";
        }

        public static class s implements Serializable {
        }
    }

    public static class Input extends InputBase {
        private long lessonId;

        private Input() {
            __aClass = LessonMultiPlayerList.class;
            __url = "/lessonmultiplayerlist";
            __method = 1;
        }

        public static Input buildInput(long lessonId) {
            Input input = new Input();
            input.lessonId = lessonId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            return params;
        }
    }
}
