package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The answer of /userschoolinfo: the "data" of the server's answer, with the fields its users read. */
public class UserSchoolInfo implements Serializable {
    public List<com.baidu.homework.common.net.model.v1.common.SchoolItem> list = new ArrayList<>();

    public static class ListItem implements Serializable {
    }

    public static class Input extends InputBase {
        private int selectedType;
        private int selectedId;

        private Input() {
            __aClass = UserSchoolInfo.class;
            __url = "/userschoolinfo";
            __method = 1;
        }

        public static Input buildInput(int selectedType, int selectedId) {
            Input input = new Input();
            input.selectedType = selectedType;
            input.selectedId = selectedId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("selectedType", selectedType);
            params.put("selectedId", selectedId);
            return params;
        }
    }
}
