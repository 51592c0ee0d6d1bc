package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /courseselectionswitch: the "data" of the server's answer, with the fields its users read. */
public class CourseSelectionSwitch implements Serializable {
    /** 1 shows the course-selection tab. */
    public int isShowXkTab;

    public static class Input extends InputBase {

        private Input() {
            __aClass = CourseSelectionSwitch.class;
            __url = "/courseselectionswitch";
            __method = 1;
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            return params;
        }
    }
}
