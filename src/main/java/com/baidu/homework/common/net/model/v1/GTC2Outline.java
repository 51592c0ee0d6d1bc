package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /gtc2outline: the "data" of the server's answer, with the fields its users read. */
public class GTC2Outline implements Serializable {

    public static class OlJumpDetail implements Serializable {
        public String url = "";
        /** 1: the entry is hidden. */
        public int isHide;

        public boolean isHide() {
            return isHide == 1;
        }
    }

    /** The title bar's timetable entry. */
    public OlJumpDetail timeTable;
    /** The title bar's download entry. */
    public OlJumpDetail download;

    public static class Input extends InputBase {

        private Input() {
            __aClass = GTC2Outline.class;
            __url = "/gtc2outline";
            __method = 1;
        }

        public static Input buildInput() {
            Input input = new Input();
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            return params;
        }
    }
}
