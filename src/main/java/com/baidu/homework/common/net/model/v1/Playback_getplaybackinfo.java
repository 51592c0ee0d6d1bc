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

        private Input() {
            __aClass = Playback_getplaybackinfo.class;
            __url = "/playback/getplaybackinfo";
            __method = 1;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            return params;
        }
    }
}
