package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The answer of /playback/getplaybackinfo: the "data" of the server's answer, with the fields its users read. */
public class Playback_getplaybackinfo implements Serializable {
    public List<PlaybackInfo> playbackInfo = new ArrayList<>();
    public int mixRoomTutorType;

    public static class Input extends InputBase {
        private String lessonId;
        private String liveRoomId;
        private String userId;
        private long uid;

        private Input() {
            __aClass = Playback_getplaybackinfo.class;
            __url = "/playback/getplaybackinfo";
            __method = 1;
        }

        public static Input buildInput(String lessonId, String liveRoomId, String userId, long uid) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.liveRoomId = liveRoomId;
            input.userId = userId;
            input.uid = uid;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("liveRoomId", liveRoomId);
            params.put("userId", userId);
            params.put("uid", uid);
            return params;
        }
    }
}
