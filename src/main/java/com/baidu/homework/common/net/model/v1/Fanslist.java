package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The answer of /fanslist: the "data" of the server's answer, with the fields its users read. */
public class Fanslist implements Serializable {
    public List<FansListItem> fansList = new ArrayList<>();
    public int hasMore;

    public static class FansListItem implements Serializable {
        public String nickName = "";
        public String level = "";
        public String grade = "";
        public String avatar = "";
    }

    public static class Input extends InputBase {
        private long teacherId;
        private int pageIndex;
        private int p3;

        private Input() {
            __aClass = Fanslist.class;
            __url = "/fanslist";
            __method = 1;
        }

        public static Input buildInput(long teacherId, int pageIndex, int p3) {
            Input input = new Input();
            input.teacherId = teacherId;
            input.pageIndex = pageIndex;
            input.p3 = p3;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("teacherId", teacherId);
            params.put("pageIndex", pageIndex);
            params.put("p3", p3);
            return params;
        }
    }
}
