package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import com.baidu.homework.activity.live.main.card.commonClass.CommonClassData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The answer of /studentcourselistv1: the "data" of the server's answer, with the fields its users read. */
public class Studentcourselistv1 implements Serializable {
    /** The course cards that CommonClassData reads. */
    public List<CommonClassData> courseList = new ArrayList<>();
    public int isRecommend;
    public List<RecommandListItem> recommandList = new ArrayList<>();
    public int hasMore;

    public static class RecommandListItem implements Serializable {
    }

    public static class Input extends InputBase {
        private int recommendOffset;
        private int recommendPageSize;
        private int classId;
        private int termId;
        private int offset;
        private int sourceType;

        private Input() {
            __aClass = Studentcourselistv1.class;
            __url = "/studentcourselistv1";
            __method = 1;
        }

        public static Input buildInput(int recommendOffset, int recommendPageSize, int classId, int termId, int offset, int sourceType) {
            Input input = new Input();
            input.recommendOffset = recommendOffset;
            input.recommendPageSize = recommendPageSize;
            input.classId = classId;
            input.termId = termId;
            input.offset = offset;
            input.sourceType = sourceType;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("recommendOffset", recommendOffset);
            params.put("recommendPageSize", recommendPageSize);
            params.put("classId", classId);
            params.put("termId", termId);
            params.put("offset", offset);
            params.put("sourceType", sourceType);
            return params;
        }
    }
}
