package com.baidu.homework.imsdk.common.net.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The long-connection settings the server hands out; LcsConfig.fromModel reads them. */
public class LcsConfigModel implements Serializable {
    public String appId = "";
    public String product = "";
    public int imUserType;
    public String connSign = "";
    public long signAvailableTime;
    public int lcsversion;
    public String lcsChannelId = "";
    public int scsInterval;
    public int ackSyncInterval;
    public int pingInterval;
    public int checkInterval;
    public long checkNoteInterval;
    public long ackNoteSyncInterval;
    public long scsNoteInterval;
    public long waitNotetime;
    public long notePingInterval;
    public long notePongTimeout;
    public Idc idc = new Idc();
    /** The lesson the settings belong to. */
    public long lessonId;
    public long courseId;
    public long liveRoomId;

    /** The data centres to connect to, and when to switch between them. */
    public static class Idc implements Serializable {
        public int enabled;
        public int idcIdx;
        public int failTimes;
        public int oldIdcIdx;
        public int getconfinterval;
        public List<IdcListItem> idcList = new ArrayList<>();

        /** One data centre; LcsConfig copies it into its own IdcListItem by field name. */
        public static class IdcListItem implements Serializable {
            public String wsHost = "";
            public int wsPort = 80;
            public String wssHost = "";
            public int wssPort = 443;
            public String idcTag = "";
            public String scsUrl = "";
            public String noteUrl = "";
            public String getsignalsUrl = "";
            public String getlastsignalUrl = "";
            public String fetchsignalsUrl = "";
            public String messageUrl = "";
            public String atsAddr = "";
            public long atsMinInterval = 10000;
            public long atsTimerInterval;
        }
    }
}
