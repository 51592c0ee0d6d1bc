package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import com.baidu.homework.activity.live.main.card.commonClass.CommonClassData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The answer of /courselistv1: the "data" of the server's answer, with the fields its users read. */
public class Courselistv1 implements Serializable {
    /** The course cards that CommonClassData reads. */
    public List<CommonClassData> courseList = new ArrayList<>();
    public int hasMore;

    public static class Input extends InputBase {
        private int offset;
        private int p2;
        private int p3;
        private int p4;
        private int p5;
        private int courseType;
        private int p7;
        private int p8;
        private long teacherId;
        private String from;
        private int p11;
        private int p12;

        private Input() {
            __aClass = Courselistv1.class;
            __url = "/courselistv1";
            __method = 1;
        }

        public static Input buildInput(int offset, int p2, int p3, int p4, int p5, int courseType, int p7, int p8, long teacherId, String from, int p11, int p12) {
            Input input = new Input();
            input.offset = offset;
            input.p2 = p2;
            input.p3 = p3;
            input.p4 = p4;
            input.p5 = p5;
            input.courseType = courseType;
            input.p7 = p7;
            input.p8 = p8;
            input.teacherId = teacherId;
            input.from = from;
            input.p11 = p11;
            input.p12 = p12;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("offset", offset);
            params.put("p2", p2);
            params.put("p3", p3);
            params.put("p4", p4);
            params.put("p5", p5);
            params.put("courseType", courseType);
            params.put("p7", p7);
            params.put("p8", p8);
            params.put("teacherId", teacherId);
            params.put("from", from);
            params.put("p11", p11);
            params.put("p12", p12);
            return params;
        }
    }
}
