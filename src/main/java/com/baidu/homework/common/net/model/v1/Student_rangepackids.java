package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The answer of /student/rangepackids: the "data" of the server's answer, with the fields its users read. */
public class Student_rangepackids implements Serializable {
    /** The signals of the asked range, by package id; content is the signal's JSON as the stream carries it. */
    public List<Pack> list = new ArrayList<>();

    public static class Pack implements Serializable {
        public long packageId;
        public String content = "";
    }

    public static class Input extends InputBase {
        private String p1;
        private String p2;
        private String p3;
        private String p4;

        private Input() {
            __aClass = Student_rangepackids.class;
            __url = "/student/rangepackids";
            __method = 1;
        }

        public static Input buildInput(String p1, String p2, String p3, String p4) {
            Input input = new Input();
            input.p1 = p1;
            input.p2 = p2;
            input.p3 = p3;
            input.p4 = p4;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("p1", p1);
            params.put("p2", p2);
            params.put("p3", p3);
            params.put("p4", p4);
            return params;
        }
    }
}
