package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/**
 * The answer of /playback: the "data" of the server's answer, with the fields its users read; the
 * replay's files are those of a SingPlayback.
 */
public class Playback extends SingPlayback {
    public long liveRoomId;
    public int roomType;

    public static class Input extends InputBase {

        private String lessonId;
        private String courseId;
        private String appVersion;
        private String appMd5;
        private String h5Md5;
        private String playbackMd5;
        private String mediaMd5;
        private String lectureZipMd5;
        private String cocosAppVersion;
        private String cocosAppMd5;
        private String liveRoomId;

        private Input() {
            __aClass = Playback.class;
            __url = "/playback";
            __method = 1;
        }

        public static Input buildInput(String lessonId, String courseId, String appVersion, String appMd5, String h5Md5, String playbackMd5, String mediaMd5, String lectureZipMd5, String cocosAppVersion, String cocosAppMd5, String liveRoomId) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.courseId = courseId;
            input.appVersion = appVersion;
            input.appMd5 = appMd5;
            input.h5Md5 = h5Md5;
            input.playbackMd5 = playbackMd5;
            input.mediaMd5 = mediaMd5;
            input.lectureZipMd5 = lectureZipMd5;
            input.cocosAppVersion = cocosAppVersion;
            input.cocosAppMd5 = cocosAppMd5;
            input.liveRoomId = liveRoomId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("courseId", courseId);
            params.put("appVersion", appVersion);
            params.put("appMd5", appMd5);
            params.put("h5Md5", h5Md5);
            params.put("playbackMd5", playbackMd5);
            params.put("mediaMd5", mediaMd5);
            params.put("lectureZipMd5", lectureZipMd5);
            params.put("cocosAppVersion", cocosAppVersion);
            params.put("cocosAppMd5", cocosAppMd5);
            params.put("liveRoomId", liveRoomId);
            return params;
        }
    }
}
