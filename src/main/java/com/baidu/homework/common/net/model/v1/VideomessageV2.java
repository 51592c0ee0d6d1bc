package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The answer of /videomessagev2: the "data" of the server's answer, with the fields its users read. */
public class VideomessageV2 implements Serializable {
    public long playTime;
    public List<RecordsItem> records = new ArrayList<>();

    public static class RecordsItem implements Serializable {
        public Sender sender = new Sender();
        public String className = "";
        public String sendContent = "";
        public long createTime;
        public long chatId;
        public String replyContent = "";
        public long replyChatId;
        public Replyer replyer = new Replyer();
        public long videoTime;
        public String multiCorrectUrl = "";
        public int isVip;
        public Emoticon emoticon = new Emoticon();

        public static class Sender implements Serializable {
            public long uid;
            public String uname = "";
            public String avatar = "";
            /** "0" for a student; the class's teachers have other roles. */
            public String role = "";
        }

        public static class Replyer implements Serializable {
            public String uname = "";
        }

        public static class Emoticon implements Serializable {
            public long packId;
            public long iconId;
            public Content content = new Content();
            public String name = "";

            public static class Content implements Serializable {
                public int animation;
                public Urls urls = new Urls();

                public static class Urls implements Serializable {
                    public String json = "";
                    public String png = "";
                }
            }
        }
    }

    public static class Input extends InputBase {
        private long courseId;
        private long lessonId;
        private long liveRoomId;
        private int p4;

        private Input() {
            __aClass = VideomessageV2.class;
            __url = "/videomessagev2";
            __method = 1;
        }

        public static Input buildInput(long courseId, long lessonId, long liveRoomId, int p4) {
            Input input = new Input();
            input.courseId = courseId;
            input.lessonId = lessonId;
            input.liveRoomId = liveRoomId;
            input.p4 = p4;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("liveRoomId", liveRoomId);
            params.put("p4", p4);
            return params;
        }
    }
}
