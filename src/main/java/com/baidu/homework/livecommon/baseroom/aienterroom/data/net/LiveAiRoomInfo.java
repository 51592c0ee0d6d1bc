package com.baidu.homework.livecommon.baseroom.aienterroom.data.net;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A model of the server's answer for an AI (recorded, interactive) room, with the fields its users read. */
public class LiveAiRoomInfo implements Serializable, com.baidu.homework.livecommon.baseroom.RoomData2 {
    /** Null until the server's answer for the lesson has come: the class checks it before it opens. */
    public RoomInfo roomInfo;
    public List<LcsConfigItem> lcsConfig = new ArrayList<>();
    public List<RoomSwitchConfig> switchConfig = new ArrayList<>();
    public PlayVideoRules playVideoRules;
    public SourceList sourceList = new SourceList();
    public StuInfo stuInfo = new StuInfo();
    public List<VideoDirectoryItem> videoDirectoryNew = new ArrayList<>();
    public InteractInitConf interactInitConf = new InteractInitConf();

    public static class RoomInfo implements Serializable {
        public long courseId;
        public long lessonId;
        public long liveRoomId;
        public String liveRoomExtraInfo = "";
    }

    public static class LcsConfigItem implements Serializable {
        public long liveRoomId;
        public String lcsChannelId = "";
        public TeachingInitroom.LcsConfigItem.LongConnSign longConnSign = new TeachingInitroom.LcsConfigItem.LongConnSign();
    }

    /** A room switch: its name, status (1: on) and JSON settings. */
    public static class RoomSwitchConfig implements Serializable {
        public String name = "";
        public int status;
        public String configVal = "";
    }

    /** How the recorded video plays: its segments in order and the questions (ti) on it. */
    public static class PlayVideoRules implements Serializable {
        public List<Object> segmentsSeq = new ArrayList<>();
        public Object tiInfo;
    }

    public static class SourceList implements Serializable {
        public List<SourceListItem> softwarePackageList = new ArrayList<>();
        /** The split courseware packages, in teaching order. */
        public List<SourceListItem> resourcePackageList = new ArrayList<>();
        /** The tid of the package the teacher sent last. */
        public long lastSendTid;
        /** The share (percent) of resource packages to fetch before entering the room. */
        public int downloadVolume;
    }

    public static class StuInfo implements Serializable {
        /** The server time of the answer, in milliseconds. */
        public long milliSecond;
    }

    public static class VideoDirectoryItem implements Serializable {
        public String title = "";
        public long startTime;
        public long endTime;
    }

    public static class InteractInitConf implements Serializable {
        public Object interactAnswerStatus;
    }

    public static class Input extends InputBase {
        private long courseId;
        private long lessonId;
        private long liveRoomId;

        private Input() {
            __aClass = LiveAiRoomInfo.class;
            __url = "/liveui/student/aiclass/roominfo";
            __method = 1;
        }

        public static Input buildInput(long courseId, long lessonId, long liveRoomId) {
            Input input = new Input();
            input.courseId = courseId;
            input.lessonId = lessonId;
            input.liveRoomId = liveRoomId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("liveRoomId", liveRoomId);
            return params;
        }
    }
}
