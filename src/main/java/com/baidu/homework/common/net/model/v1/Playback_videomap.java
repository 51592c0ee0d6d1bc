package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The answer of /playback/videomap: the "data" of the server's answer, with the fields its users read. */
public class Playback_videomap implements Serializable {
    public List<Videomap> videomapInfo = new ArrayList<>();

    public static class VideomapInfoItem implements Serializable {
        public int notCanWatch;
        public String notCanWatchToast = "";
    }

    public static class Input extends InputBase {

        private String lessonId;
        private String courseId;
        private String from;
        private String extra;
        private long fixUid;

        private Input() {
            __aClass = Playback_videomap.class;
            __url = "/playback/videomap";
            __method = 1;
        }

        public static Input buildInput(String lessonId, String courseId, String from, String extra, long fixUid) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.courseId = courseId;
            input.from = from;
            input.extra = extra;
            input.fixUid = fixUid;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("courseId", courseId);
            params.put("from", from);
            params.put("extra", extra);
            params.put("fixUid", fixUid);
            return params;
        }
    }
}
