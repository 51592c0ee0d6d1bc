package com.dradenor.yike.screen;

import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.util.SwitchConfigUtils;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.util.AppRuntime;

import app.config2.LiveCommonHelper;

import java.util.ArrayList;
import java.util.List;

import selvifen.base.LessonType;

/**
 * 大班直播教室的数据：由进教室时缓存的 init 与 initroom 换算而来（开关取自课堂开关），
 * 换教室时以新的直播间重新换算。
 */
public class LiveRoomData {
    public long courseId;
    public long lessonId;
    public long liveRoomId;
    public long classId;
    public long nodeId;
    public String nodeName = "";
    public int isNode;
    public long assistantUid;
    public long teacherUid;
    public String teacherAvatar = "";
    public String studentName = "";
    public String lessonName = "";
    public int lessonStatus;
    public String restartTime = "";
    /** Start of the lesson, ms. */
    public long start;
    public String videoTotalLength = "";
    public long milliSecond;
    public long liveStage;
    public int roomMode;
    public long roomType;
    public String from = "";
    public String classCommonData = "";
    public String policyString = "";
    public String policyId = "";
    public String pathInfo = "";
    /** The room's long-connection settings, copied by field name into LcsConfigModel. */
    public TeachingInitroom.LcsConfigItem.LongConnSign lcsConfigItem;
    public int cdnDotSwitch;
    public int splitScreenSwitch;
    public int hardDecodeSwitch;
    public int countDownSwitch;
    public int chatSwitch;
    public int chatWordCount;
    public int chatInterval;
    public int signSwitch;
    public int popupStatus;
    public int watermarkStatus;
    public int intelligentAttentionSwitch;
    public String intelligentAttention = "";
    public String conventionTxt = "";
    public String hotword = "";
    public String stuExtStr = "";
    public StuExtData stuExtData = new StuExtData();
    public TeachingInitroom.StudentInfo.SignData signData;
    public List<Courselessoncontent.ClarityCdnListItem> clarityCdnList = new ArrayList<>();
    public Courselessoncontent.ScorePrivilegeInfo scorePrivilegeInfo = new Courselessoncontent.ScorePrivilegeInfo();
    public List<Integer> interactPid = new ArrayList<>();
    public int avatarWidth;
    public int avatarHeight;
    public int courseType;
    public int videoBufferTime;
    /** The room was entered by switching from another room. */
    public boolean switching;

    public static class StuExtData {
        public int isNewStudent;
        public int isFocusStudent;
    }

    public LessonType getProductType() {
        return LessonType.LIVE_LESSON;
    }

    /**
     * The room's data from the cached init and initroom for the current room. A previous data
     * object keeps the lesson when the caches are missing.
     */
    public static LiveRoomData convertFromRoomData(TeachingInit init, TeachingInitroom initroom, LiveRoomData old,
                                                   long curLiveRoomId, String from) {
        LiveRoomData data = new LiveRoomData();
        if (old != null) {
            data.courseId = old.courseId;
            data.lessonId = old.lessonId;
            data.switching = true;
        }
        data.liveRoomId = curLiveRoomId;
        data.from = from == null ? "" : from;
        // The student's real name, from the signed-in user's info (what the real-name prompt shows).
        data.studentName = LiveCommonHelper.getInstance().getUserInfo().studentName;
        if (initroom != null) {
            if (initroom.courseInfo != null) {
                data.courseId = initroom.courseInfo.courseId;
                data.lessonId = initroom.courseInfo.lessonId;
                data.lessonName = initroom.courseInfo.lessonName;
                data.start = initroom.courseInfo.lessonStartTime;
            }
            if (initroom.studentInfo != null) {
                if (initroom.studentInfo.teacherInfo != null) {
                    data.teacherAvatar = initroom.studentInfo.teacherInfo.teacherAvatar;
                }
                data.signData = initroom.studentInfo.signData;
                data.intelligentAttention = initroom.studentInfo.intelligentAttention;
                if (initroom.studentInfo.scorePrivilegeInfo != null) {
                    data.scorePrivilegeInfo = initroom.studentInfo.scorePrivilegeInfo;
                }
            }
            TeachingInitroom.RoomInfoItem room = findRoom(initroom, curLiveRoomId);
            if (room != null) {
                data.lessonStatus = room.lessonStatus;
                data.roomType = room.roomType;
            }
            data.lcsConfigItem = initroom.longConnSignOf(curLiveRoomId);
        }
        if (init != null) {
            data.classCommonData = init.classCommonData == null ? "" : init.classCommonData;
            if (init.policy != null) {
                data.policyString = AppRuntime.getGson().toJson(init.policy);
            }
            if (init.roomInfo != null) {
                data.liveStage = init.roomInfo.liveStage;
                data.roomMode = init.roomInfo.roomMode;
            }
        }
        data.readSwitches();
        return data;
    }

    private static TeachingInitroom.RoomInfoItem findRoom(TeachingInitroom initroom, long liveRoomId) {
        if (initroom.roomInfo == null) {
            return null;
        }
        for (TeachingInitroom.RoomInfoItem item : initroom.roomInfo) {
            if (item != null && item.liveRoomId == liveRoomId) {
                return item;
            }
        }
        return null;
    }

    private void readSwitches() {
        cdnDotSwitch = SwitchConfigUtils.getSwitchStatus(courseId, lessonId, SwitchKey.CDN_DOT);
        hardDecodeSwitch = SwitchConfigUtils.getSwitchStatus(courseId, lessonId, SwitchKey.HARD_DECODE);
        countDownSwitch = SwitchConfigUtils.getSwitchStatus(courseId, lessonId, SwitchKey.COUNTDOWNSWITCH);
        chatSwitch = SwitchConfigUtils.getSwitchStatus(courseId, lessonId, SwitchKey.CHATSWITCH);
        signSwitch = SwitchConfigUtils.getSwitchStatus(courseId, lessonId, SwitchKey.SIGN);
        popupStatus = SwitchConfigUtils.getSwitchStatus(courseId, lessonId, SwitchKey.REAL_NAME);
        watermarkStatus = SwitchConfigUtils.getSwitchStatus(courseId, lessonId, SwitchKey.WATER_MASK);
        intelligentAttentionSwitch = SwitchConfigUtils.getSwitchStatus(courseId, lessonId, SwitchKey.INTELLIGENCE);
    }

    /** Refreshes the lesson status and the teacher from the caches of this lesson. */
    public void loadCacheData(LiveRoomActivity activity) {
        loadCacheData(activity, false);
    }

    /** With isMergeChange the lesson itself changed, and the ids come from the current room. */
    public void loadCacheData(LiveRoomActivity activity, boolean isMergeChange) {
        TeachingInitroom initroom = InitRoomCache.getInstance().getCacheValue(courseId, lessonId);
        if (initroom == null) {
            return;
        }
        TeachingInitroom.RoomInfoItem room = RoomData.getCurrentRoominfo(courseId, lessonId, liveRoomId);
        if (room != null) {
            lessonStatus = room.lessonStatus;
        }
        if (initroom.studentInfo != null && initroom.studentInfo.teacherInfo != null
                && !TextUtils.isEmpty(initroom.studentInfo.teacherInfo.teacherAvatar)) {
            teacherAvatar = initroom.studentInfo.teacherInfo.teacherAvatar;
        }
        TeachingInit init = InitCache.getInstance().getCacheValue(courseId, lessonId);
        if (init != null && init.roomInfo != null && (isMergeChange || init.roomInfo.liveRoomId == liveRoomId)) {
            liveStage = init.roomInfo.liveStage;
            roomMode = init.roomInfo.roomMode;
        }
        readSwitches();
    }
}
