package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /submitmessagev2: the "data" of the server's answer, with the fields its users read. */
public class SubmitmessageV2 implements Serializable {
    public Sender sender = new Sender();
    public String sendContent = "";
    public ExtData extData = new ExtData();
    public long createTime;
    public long chatId;
    public int communicationType;
    public String replyContent = "";
    public Replyer replyer = new Replyer();
    public long replyChatId;

    public static class ExtData implements Serializable {
        public long hasChatColorPrivilege;
        public String nickPendantUrl = "";
        public String multiCorrectUrl = "";
        public String rtfContent = "";
        public String className = "";
        public long privilegeSubtype;
        public long privilegeType;
        public int isVip;
    }

    public static class Sender implements Serializable {
        public long uid;
        public String uname = "";
        public String avatar = "";
        public int role;
    }

    public static class Replyer implements Serializable {
        public String uname = "";
    }

    public static class Input extends InputBase {
        private long mCourseId;
        private long mLessonId;
        private long liveRoomId;
        private String to;
        private String p5;
        private String p6;
        private long p7;
        private String p8;
        private String p9;
        private String p10;
        private String p11;
        private String p12;
        private long p13;
        private String p14;
        private int p15;
        private int p16;

        private Input() {
            __aClass = SubmitmessageV2.class;
            __url = "/submitmessagev2";
            __method = 1;
        }

        public static Input buildInput(long mCourseId, long mLessonId, long liveRoomId, String to, String p5, String p6, long p7, String p8, String p9, String p10, String p11, String p12, long p13, String p14, int p15, int p16) {
            Input input = new Input();
            input.mCourseId = mCourseId;
            input.mLessonId = mLessonId;
            input.liveRoomId = liveRoomId;
            input.to = to;
            input.p5 = p5;
            input.p6 = p6;
            input.p7 = p7;
            input.p8 = p8;
            input.p9 = p9;
            input.p10 = p10;
            input.p11 = p11;
            input.p12 = p12;
            input.p13 = p13;
            input.p14 = p14;
            input.p15 = p15;
            input.p16 = p16;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("mCourseId", mCourseId);
            params.put("mLessonId", mLessonId);
            params.put("liveRoomId", liveRoomId);
            params.put("to", to);
            params.put("p5", p5);
            params.put("p6", p6);
            params.put("p7", p7);
            params.put("p8", p8);
            params.put("p9", p9);
            params.put("p10", p10);
            params.put("p11", p11);
            params.put("p12", p12);
            params.put("p13", p13);
            params.put("p14", p14);
            params.put("p15", p15);
            params.put("p16", p16);
            return params;
        }
    }
}
