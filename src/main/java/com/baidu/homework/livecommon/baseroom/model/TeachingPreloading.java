package com.baidu.homework.livecommon.baseroom.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.util.AppRuntime;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A model of the server's answers (/liveui/student/classroom/preloading), with the fields its users read. */
public class TeachingPreloading implements Serializable {
    public List<CourseWareItem> courseWare = new ArrayList<>();
    public int coursewareCdnUrlListSwitch;
    public MixRoomVideoInfo mixRoomVideoInfo = new MixRoomVideoInfo();
    public int skinsDownloadType;
    public String switchClarityRecommendStrategy = "";
    /** 1: the several-clarity playback strategy is on. */
    public int multiClarityStrategySwitch;
    /** The courseware status of the current room (a room switch hands in the new one). */
    public int xsStatus;
    public AIAccompany AIAccompany;
    public Currency currency = new Currency();
    /** The digital teacher's video: its slices on the main video, in order. */
    public PlayVideoRules playVideoRules;

    public boolean isMultiClarityStrategySwitch() {
        return multiClarityStrategySwitch == 1;
    }

    public static class CourseWareItem implements Serializable {
        public List<Long> liveRoomIdList = new ArrayList<>();
        public String coursewareUrl = "";
        public String coursewareOnlineUrl = "";
        public int coursewareDisasterFlag;
        public int coursewareDisasterUserSwitch;
        public boolean lectureSwitch;
        public String lectureZipMd5 = "";
        public List<LectureZipsItem> lectureZips = new ArrayList<>();
        public String onlineHdResourcePath = "";
        public List<SourceListItem> sourceList = new ArrayList<>();
        public long zipSize;
        public int zipUpgrade;
        public int destStatus;
        /** 1: the courseware shows the student's score. */
        public int showScore;

        public boolean showScore() {
            return showScore == 1;
        }
    }

    public static class MixRoomVideoInfo implements Serializable {
        public String videoAddress = "";
        public List<String> videoAddressList = new ArrayList<>();
        public int currentVideoProgress;
        public String transparentJson = "";
        public String multiClarityPlaybackVideoData = "";
        public String definition = "";
        public int banxueCountDown;
        /** 1: the lesson gives a treasure box when its video is finished. */
        public int isFinishBox;
    }

    public static class PlayVideoRules implements Serializable {
        public List<SegmentsSeqItem> segmentsSeq = new ArrayList<>();
    }

    /** One slice: its id and where it starts on the main video (ms). */
    public static class SegmentsSeqItem implements Serializable {
        public String segmentId = "";
        public long startTime;
    }

    /** The values that the class-evaluation page is opened with. */
    public static class Currency implements Serializable {
        public Map<String, Object> data = new HashMap<>();

        public JSONObject toJsonObject() {
            try {
                return new JSONObject(AppRuntime.getGson().toJson(data));
            } catch (JSONException e) {
                return new JSONObject();
            }
        }
    }

    /** The AI companion (AI banxue): its settings and resources. */
    public static class AIAccompany implements Serializable {
        public Config config = new Config();
        public AIResource resource = new AIResource();

        public static class Config implements Serializable {
            /** The settings as JSON text. */
            public String data = "";

            public ConfigData parseData() {
                ConfigData parsed = null;
                try {
                    parsed = AppRuntime.getGson().fromJson(data, ConfigData.class);
                } catch (RuntimeException ignored) {
                    // unreadable settings count as none
                }
                return parsed != null ? parsed : new ConfigData();
            }
        }

        public static class AIResource implements Serializable {
            public String url = "";
            public String md5 = "";
        }

        public static class ConfigData implements Serializable {
            public Pre pre = new Pre();

            public static class Pre implements Serializable {
                public Item iceBreak = new Item();
                public Item rewardTarget = new Item();
                public Item gimmeFive = new Item();
            }

            public static class Item implements Serializable {
                /** 1: shown. */
                public int valid;
            }
        }
    }

    public static class Input extends InputBase {
        private long lessonId;
        private long courseId;
        private String sessionKey;
        private long sessionId;
        private String appVersion;
        private String cocosAppVersion;
        private String h5Md5;
        private String lectureZipMd5;
        private String appMd5;
        private String cocosAppMd5;
        private int roomMode;

        private Input() {
            __aClass = TeachingPreloading.class;
            __url = "/liveui/student/classroom/preloading";
            __method = 1;
        }

        public static Input buildInput(long lessonId, long courseId, String sessionKey, long sessionId, String appVersion,
                                       String cocosAppVersion, String h5Md5, String lectureZipMd5, String appMd5,
                                       String cocosAppMd5, int roomMode) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.courseId = courseId;
            input.sessionKey = sessionKey;
            input.sessionId = sessionId;
            input.appVersion = appVersion;
            input.cocosAppVersion = cocosAppVersion;
            input.h5Md5 = h5Md5;
            input.lectureZipMd5 = lectureZipMd5;
            input.appMd5 = appMd5;
            input.cocosAppMd5 = cocosAppMd5;
            input.roomMode = roomMode;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("courseId", courseId);
            params.put("sessionKey", sessionKey);
            params.put("sessionId", sessionId);
            params.put("appVersion", appVersion);
            params.put("cocosAppVersion", cocosAppVersion);
            params.put("h5Md5", h5Md5);
            params.put("lectureZipMd5", lectureZipMd5);
            params.put("appMd5", appMd5);
            params.put("cocosAppMd5", cocosAppMd5);
            params.put("roomMode", roomMode);
            return params;
        }
    }
}
