package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The answer of /indexhotwords: the "data" of the server's answer, with the fields its users read. */
public class Indexhotwords implements Serializable {
    public List<HotwordListItem> hotwordList = new ArrayList<>();

    public static class HotwordListItem implements Serializable {
        public String word = "";
    }

    public static class Input extends InputBase {
        private String gradeId;

        private Input() {
            __aClass = Indexhotwords.class;
            __url = "/indexhotwords";
            __method = 1;
        }

        public static Input buildInput(String gradeId) {
            Input input = new Input();
            input.gradeId = gradeId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("gradeId", gradeId);
            return params;
        }
    }
}
