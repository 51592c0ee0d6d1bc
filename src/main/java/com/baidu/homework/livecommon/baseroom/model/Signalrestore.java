package com.baidu.homework.livecommon.baseroom.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A model of the server's answers (/liveui/student/classroom/signalrestore), with the fields its users read. */
public class Signalrestore implements Serializable {
    public FeatureStatus featureStatus = new FeatureStatus();
    public List<PageDataItem> pageData = new ArrayList<>();
    /** The highest packId of pageData; the entry step fills it in. */
    public long maxPackId;

    public static class FeatureStatus implements Serializable {
        /** 1: the student may talk. */
        public String canTalk = "";
        /** The stream kind (2: RTMP). */
        public String streamSwitch = "";
        public Chat chat = new Chat();
        public Nobook nobook = new Nobook();

        /** The chat bans in force: for the whole room, for this student, for this class. */
        public static class Chat implements Serializable {
            public ChatItem liveRoom = new ChatItem();
            public ChatItem individual = new ChatItem();
            public ChatItem singleClass = new ChatItem();
        }

        public static class ChatItem implements Serializable {
            /** 1: banned. */
            public int status;
            public long scene;
        }

        /** The virtual-lab (nobook) interaction in progress. */
        public static class Nobook implements Serializable {
            public int interactType;
            public String nobookLabEmptyUrl = "";
            public long nobookPreloadType;
        }
    }

    public static class PageDataItem implements Serializable {
        public long packId;
    }

    public static class Input extends InputBase {
        private long courseId;
        private long lessonId;

        private Input() {
            __aClass = Signalrestore.class;
            __url = "/liveui/student/classroom/signalrestore";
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
