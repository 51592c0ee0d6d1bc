package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /submitmessage: the "data" of the server's answer, with the fields its users read. */
public class Submitmessage implements Serializable {
    public String content = "";
    public long uid;
    public long createTime;
    public long id;
    public int type;
    public int utype;
    public String uname = "";
    public long hasChatColorPrivilege;
    public String avatar = "";
    public String multiCorrectUrl = "";
    public long privilegeSubtype;
    public String nickPendantUrl = "";
    public long privilegeType;
    public String className = "";
    public int isVip;

    public static class Input extends InputBase {
        private long mCourseId;
        private long mLessonId;
        private int p3;
        private int p4;
        private String content;
        private long p6;
        private long p7;
        private String p8;
        private String p9;
        private int p10;

        private Input() {
            __aClass = Submitmessage.class;
            __url = "/submitmessage";
            __method = 1;
        }

        public static Input buildInput(long mCourseId, long mLessonId, int p3, int p4, String content, long p6, long p7, String p8, String p9, int p10) {
            Input input = new Input();
            input.mCourseId = mCourseId;
            input.mLessonId = mLessonId;
            input.p3 = p3;
            input.p4 = p4;
            input.content = content;
            input.p6 = p6;
            input.p7 = p7;
            input.p8 = p8;
            input.p9 = p9;
            input.p10 = p10;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("mCourseId", mCourseId);
            params.put("mLessonId", mLessonId);
            params.put("p3", p3);
            params.put("p4", p4);
            params.put("content", content);
            params.put("p6", p6);
            params.put("p7", p7);
            params.put("p8", p8);
            params.put("p9", p9);
            params.put("p10", p10);
            return params;
        }
    }
}
