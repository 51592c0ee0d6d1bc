package com.baidu.homework.livecommon.baseroom.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.baidu.homework.common.net.model.v1.Init;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A model of the server's answers (/liveui/student/classroom/initroom), with the fields its users read. */
public class TeachingInitroom implements Serializable {
    public CourseInfo courseInfo = new CourseInfo();
    public List<RoomInfoItem> roomInfo = new ArrayList<>();
    public List<SwitchConfigItem> switchConfig = new ArrayList<>();
    public List<LcsConfigItem> lcsConfig = new ArrayList<>();
    public AppConfig appConfig = new AppConfig();
    public StudentInfo studentInfo = new StudentInfo();
    public StudentTplConf studentTplConf = new StudentTplConf();

    /** The long-connection settings of a live room: those of its first item in lcsConfig, or null. */
    public LcsConfigItem.LongConnSign longConnSignOf(long liveRoomId) {
        if (lcsConfig != null) {
            for (LcsConfigItem item : lcsConfig) {
                if (item != null && item.liveRoomId == liveRoomId) {
                    return item.longConnSign;
                }
            }
        }
        return null;
    }

    public static class CourseInfo implements Serializable {
        public long courseId;
        public long lessonId;
        public long curLiveRoomId;
        public String lessonName = "";
        public long videoStartTime;
        public long lessonStartTime;
        public long playStopTime;
        public int subjectId;
        /** 1: a course of the Xiaolu line, which enters through the SaaS live-step page. */
        public int xiaoLuDev;

        /** 1: a course of the Python line. */
        public int pythonDev;

        public boolean isXiaoLuDev() {
            return xiaoLuDev == 1;
        }

        public boolean isPythonDev() {
            return pythonDev == 1;
        }
    }

    public static class RoomInfoItem implements Serializable {
        public long liveRoomId;
        public int roomType;
        public int lessonStatus;
        public String liveRoomExtraInfo = "";
        /** The teacher's stream of this room, which students pull. */
        public String pullAddress = "";
        /** Null when the answer names no source video. */
        public SourceVideoItem sourceVideoItem;

        /** The recorded video a foreign (type 6) room plays. */
        public static class SourceVideoItem implements Serializable {
            public long courseId;
            public long lessonId;
        }
    }

    public static class SwitchConfigItem implements Serializable {
        public String name = "";
        /** 1: on. */
        public int status;
        /** The switch's JSON settings. */
        public String configVal = "";
    }

    public static class LcsConfigItem implements Serializable {
        public long liveRoomId;
        public LongConnSign longConnSign = new LongConnSign();

        /** The long-connection (LCS) settings of the room; the names follow LcsConfigModel. */
        public static class LongConnSign implements Serializable {
            public String lcsChannelId = "";
            public int imUserType;
            public String connSign = "";
            public String product = "";
            public int lcsversion;
            public long notePongTimeout;
            public long scsNoteInterval;
            public long waitNotetime;
            public long checkNoteInterval;
            public long notePingInterval;
            public long ackNoteSyncInterval;
            public int pingInterval;
            public int checkInterval;
            public int ackSyncInterval;
            public long signAvailableTime;
            public int scsInterval;
            public Idc idc = new Idc();

            /** The data centres to connect to, and which one is in use. */
            public static class Idc implements Serializable {
                public int enabled;
                public int idcIdx;
                public int oldIdcIdx;
                public int failTimes;
                public int getconfinterval;
                public List<IdcListItem> idcList = new ArrayList<>();

                public static class IdcListItem implements Serializable {
                    public String idcTag = "";
                    public String wsHost = "";
                    public int wsPort;
                    public String wssHost = "";
                    public int wssPort;
                    public String scsUrl = "";
                    public String noteUrl = "";
                    public String getsignalsUrl = "";
                    public String getlastsignalUrl = "";
                    public String fetchsignalsUrl = "";
                    public String messageUrl = "";
                    public String atsAddr = "";
                    public long atsMinInterval;
                    public long atsTimerInterval;
                }
            }
        }
    }

    public static class AppConfig implements Serializable {
        public AdMaterial adMaterial = new AdMaterial();
        public PangtingConfig pangtingConfig = new PangtingConfig();
        public String feedbackUrl = "";
        public NetConfig netConfig = new NetConfig();

        public static class AdMaterial implements Serializable {
            public AdItem preClass = new AdItem();
            public AdItem postClass = new AdItem();

            public static class AdItem implements Serializable {
                /** 1: picture, anything else: video. */
                public int type;
                public String url = "";
            }
        }

        /** The guest (pangting) trial: its length and where to buy the lesson. */
        public static class PangtingConfig implements Serializable {
            public long duration;
            public String payorderUrl = "";
        }

        /** When the network counts as poor: so many bad reports within so many seconds. */
        public static class NetConfig implements Serializable {
            public long poorNetCount;
            public long poorNetDuration;
        }
    }

    public static class StudentInfo implements Serializable {
        public TeacherInfo teacherInfo = new TeacherInfo();
        public int score;
        /** Seconds of trial listening the server has already counted for this student. */
        public long curcalcDuration;
        public long classId;
        public GroupInfos groupInfos = new GroupInfos();
        /** The student's path through the lesson, handed on to the courseware. */
        public String pathInfo = "";
        public StuExtData stuExtData = new StuExtData();
        /** The server's time of the answer, ms: later logout signals are compared against it. */
        public long milliSecond;
        /** The student's sign-in of the lesson; null when the lesson has none. */
        public SignData signData;
        /** The url of the intelligent-attention rules, which the room's switch turns on. */
        public String intelligentAttention = "";
        /** The student's privileges: the colours of the chat's text, and the mic. */
        public Courselessoncontent.ScorePrivilegeInfo scorePrivilegeInfo = new Courselessoncontent.ScorePrivilegeInfo();

        public static class SignData implements Serializable {
            public int isFirst;
            public int studentLevel;
            /** The sign-in's page. */
            public String pageUrl = "";
            /** 1: the sign-in is shown on entering the room. */
            public long signinStatus;
        }

        public static class TeacherInfo implements Serializable {
            public String teacherAvatar = "";
        }

        public static class GroupInfos implements Serializable {
            public long groupId;
            /** The group's members, the student among them, with their stream ids. */
            public List<Init.Group.UserListItem> userList = new ArrayList<>();
        }

        public static class StuExtData implements Serializable {
            /** 1: the student is shown to the class as the example student. */
            public int isExampleStudent;
        }
    }

    public static class StudentTplConf implements Serializable {
        /** The style switches as JSON text; StyleConfigDTO.transfer parses them into styleConfigDTO. */
        public String styleConfig = "";
        public StyleConfigDTO styleConfigDTO;
        /** The interaction plugins' settings as JSON text ({"interact_focus":{"valid":1}, ...}). */
        public String interactConf = "";
        public MemberDomain memberDomain = new MemberDomain();

        public static class MemberDomain implements Serializable {
            public int memberShowType;
        }
    }

    public static class Input extends InputBase {
        private long courseId;
        private long lessonId;

        private Input() {
            __aClass = TeachingInitroom.class;
            __url = "/liveui/student/classroom/initroom";
            __method = 1;
        }

        public static Input buildInput(long courseId, long lessonId) {
            Input input = new Input();
            input.courseId = courseId;
            input.lessonId = lessonId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            return params;
        }
    }
}
