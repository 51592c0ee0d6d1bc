package com.baidu.homework.livecommon.baseroom.flow;

import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.SwitchBean;

import java.io.Serializable;
import java.util.UUID;

/**
 * What one room entry carries through its steps: the lesson, how the entry was asked for (from
 * where, inside or outside a room, a room switch, guest mode) and what the steps learn on the way
 * (room id, entry time). StepManager.init makes it and keeps it in StepInfoCache; a step that
 * changes it calls storeInfoOnly.
 */
public class StepInfo implements Serializable {
    public long courseId;
    public long lessonId;
    public long liveRoomId;
    public String traceId = "";
    private SwitchBean switchBean;
    private boolean useCache;
    private boolean outOfLiveRoom;
    private boolean finish;
    private String from = "";
    private int guestMode;
    private String pangtingSign = "";
    private String appRouter = "";
    private int liveStage;
    private int isFirstEnterRoom;
    private long signDuration;
    private long groupDuration;
    private long enterRoomTimestamp;

    public StepInfo(long courseId, long lessonId) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        setTraceId(true);
    }

    StepInfo(long courseId, long lessonId, SwitchBean switchBean, boolean useCache, boolean outOfLiveRoom,
             String from, int guestMode, String pangtingSign, boolean finish) {
        this(courseId, lessonId);
        this.switchBean = switchBean;
        this.useCache = useCache;
        this.outOfLiveRoom = outOfLiveRoom;
        this.from = from == null ? "" : from;
        this.guestMode = guestMode;
        this.pangtingSign = pangtingSign == null ? "" : pangtingSign;
        this.finish = finish;
        if (switchBean != null) {
            this.liveRoomId = switchBean.toLiveRoomId;
        }
    }

    /** Puts this info (back) into StepInfoCache under its lesson. */
    public void storeInfoOnly() {
        StepInfoCache.getInstance().storeValue(courseId, lessonId, this);
    }

    public long getCourseId() {
        return courseId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public long getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(long liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getTraceId() {
        return traceId;
    }

    /** With renew true, a fresh trace id marks a new entry attempt. */
    public void setTraceId(boolean renew) {
        if (renew || traceId == null || traceId.isEmpty()) {
            traceId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public SwitchBean getSwitchBean() {
        return switchBean;
    }

    /** True when the entry may reuse the cached room data (a room switch). */
    public boolean isUseCache() {
        return useCache;
    }

    /** True when the entry starts outside a live room (not a switch inside one). */
    public boolean isOutOfLiveRoom() {
        return outOfLiveRoom;
    }

    /** True when the screen that started the entry closes once the entry fails. */
    public boolean isFinish() {
        return finish;
    }

    public boolean isMixRoom() {
        return RoomData.isMixRoom(courseId, lessonId);
    }

    public String getFrom() {
        return from;
    }

    public int getGuestMode() {
        return guestMode;
    }

    public String getPangtingSign() {
        return pangtingSign;
    }

    public String getAppRouter() {
        return appRouter;
    }

    public int getLiveStage() {
        return liveStage;
    }

    public int getIsFirstEnterRoom() {
        return isFirstEnterRoom;
    }

    public long getSignDuration() {
        return signDuration;
    }

    public long getGroupDuration() {
        return groupDuration;
    }

    public long getEnterRoomTimestamp() {
        return enterRoomTimestamp;
    }

    public void setEnterRoomTimestamp(long enterRoomTimestamp) {
        this.enterRoomTimestamp = enterRoomTimestamp;
    }
}
