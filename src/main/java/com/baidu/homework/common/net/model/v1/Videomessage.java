package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The answer of /videomessage: the "data" of the server's answer, with the fields its users read. */
public class Videomessage implements Serializable {
    public long assistantUid;
    public List<DataListItem> dataList = new ArrayList<>();

    public static class DataListItem implements Serializable {
        public int time;
        public List<MsgListItem> msgList = new ArrayList<>();

        public static class MsgListItem implements Serializable {
            public String avatar = "";
            public String className = "";
            public String content = "";
            public long createTime;
            public long msgId;
            public String uname = "";
            public String replyContent = "";
            public long replyToChatId;
            public String replyuname = "";
            public long videoTime;
            public long uid;
            public long touid;
            public int type;
            public String multiCorrectUrl = "";
            public int isVip;
            public String role = "";
            public long packId;
            public long iconId;
            public EmojiUrls emojiUrls = new EmojiUrls();

            /** Sent by one of the class's teachers: any role but a student's ("0"). */
            public boolean isTeacher() {
                return role != null && !role.isEmpty() && !"0".equals(role);
            }
        }
    }

    public static class Input extends InputBase {
        private long lessonId;
        private int p2;
        private long courseId;
        private String sessionKey;

        private Input() {
            __aClass = Videomessage.class;
            __url = "/videomessage";
            __method = 1;
        }

        public static Input buildInput(long lessonId, int p2, long courseId, String sessionKey) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.p2 = p2;
            input.courseId = courseId;
            input.sessionKey = sessionKey;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("p2", p2);
            params.put("courseId", courseId);
            params.put("sessionKey", sessionKey);
            return params;
        }
    }
}
