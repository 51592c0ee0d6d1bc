package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A part of the server's answers, with the fields its users read. */
public class Videomap implements Serializable {
    public long liveRoomId;
    public int msgShow;
    public String classCommonData = "";
    public int chatSwitch;
    public int t007MsgFlag;
    public Lessonstatus.NodeData nodeData;
    public int knowledgeMapSwitch;
    public int signSwitch;
    public int watermarkStatus;
    public List<ExerciseNewListItem> exerciseNewList = new ArrayList<>();
    public List<KnowledgeMapItem> knowledgeMap = new ArrayList<>();
    public long liveStage;
    public PlaybackMsg t007Msg = new PlaybackMsg();
    public int notCanWatch;
    public String notCanWatchToast = "";

    public static class PlaybackMsg implements Serializable {
        public int policyId;
        public int classId;
        public int chatWordCount;
        public int chatInterval;
        public long assistantUid;
        public List<HotWordItem> hotWord = new ArrayList<>();
        public int banMsg;
        public LcsConfigModel lcsConfig = new LcsConfigModel();
    }

    public static class KnowledgeMapItem implements Serializable {
        public String type = "";
        public String title = "";
        public int t;
        public long pid;
        public String titlePrefix = "";
        public String titleContent = "";
    }

    public static class ExerciseNewListItem implements Serializable {
        public long startTime;
        public long endTime;
        public int exerciseType;
        public String exerciseString = "";
        public String exerciseTypeName = "";
        public long exerciseId;
    }

    public static class HotWordItem implements Serializable {
        public String word = "";
    }
}
