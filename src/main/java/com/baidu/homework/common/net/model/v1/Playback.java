package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The answer of /playback: the "data" of the server's answer, with the fields its users read. */
public class Playback implements Serializable {
    public LectureZips lectureZips = new LectureZips();
    public long liveRoomId;
    public String roomType = "";

    public static class LectureZips implements Serializable {
    }

    public static class Input extends InputBase {

        private Input() {
            __aClass = Playback.class;
            __url = "/playback";
            __method = 1;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            return params;
        }
    }
}
