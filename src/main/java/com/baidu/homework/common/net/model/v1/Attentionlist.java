package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /attentionlist: the "data" of the server's answer, with the fields its users read. */
public class Attentionlist implements Serializable {
    public java.util.List<TeacherListItem> teacherList = new java.util.ArrayList<>();
    public int hasMore;

    public static class TeacherListItem implements Serializable {
        public String teacherAvatar = "";
        public String teacherName = "";
        public String subject = "";
        public long classTime;
        public String starCnt = "";
        public long teacherUid;
        /** The page of the teacher to open instead of the teacher detail screen, when not empty. */
        public String teacherDetailUrl = "";
    }

    public static class Input extends InputBase {
        private int offset;
        private int p2;

        private Input() {
            __aClass = Attentionlist.class;
            __url = "/attentionlist";
            __method = 1;
        }

        public static Input buildInput(int offset, int p2) {
            Input input = new Input();
            input.offset = offset;
            input.p2 = p2;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("offset", offset);
            params.put("p2", p2);
            return params;
        }
    }
}
