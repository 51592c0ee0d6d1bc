package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The answer of /pullmessage: the "data" of the server's answer, with the fields its users read. */
public class Pullmessage implements Serializable {
    public List<ListItem> list = new ArrayList<>();

    public static class ListItem implements Serializable {
        public long id;
        public int utype;
        public long uid;
        public long createTime;
        public String content = "";
        public int type;
        public long touid;
        public String uname = "";
        public String replyContent = "";
        public String replyuname = "";
        public long replyChatId;
        public long hasChatColorPrivilege;
        public String nickPendantUrl = "";
        public String multiCorrectUrl = "";
        public String rtfContent = "";
        public String className = "";
        public long privilegeSubtype;
        public long privilegeType;
        public int isVip;
        public String colorText = "";
    }

    public static class Input extends InputBase {
        private long mCourseId;
        private long mLessonId;
        private long classId;
        private int p4;
        private int p5;
        private long endIndex;
        private int latestFlag;
        private long p8;
        private int p9;

        private Input() {
            __aClass = Pullmessage.class;
            __url = "/pullmessage";
            __method = 1;
        }

        public static Input buildInput(long mCourseId, long mLessonId, long classId, int p4, int p5, long endIndex, int latestFlag, long p8, int p9) {
            Input input = new Input();
            input.mCourseId = mCourseId;
            input.mLessonId = mLessonId;
            input.classId = classId;
            input.p4 = p4;
            input.p5 = p5;
            input.endIndex = endIndex;
            input.latestFlag = latestFlag;
            input.p8 = p8;
            input.p9 = p9;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("mCourseId", mCourseId);
            params.put("mLessonId", mLessonId);
            params.put("classId", classId);
            params.put("p4", p4);
            params.put("p5", p5);
            params.put("endIndex", endIndex);
            params.put("latestFlag", latestFlag);
            params.put("p8", p8);
            params.put("p9", p9);
            return params;
        }
    }
}
