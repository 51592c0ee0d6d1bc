package com.baidu.homework.livecommon.baseroom.enterroom.statistics;

import java.io.Serializable;

/**
 * One enter-room success-rate record ("EnterRoom_Start" or "EnterRoom_MediaStreamPullSuccess"),
 * sent as JSON to the log metric service.
 */
public class ERSuccessRateEvent implements Serializable {
    public String name = "";
    /** 1 for a merged (mix) room. */
    public int isMixRoom;
    public long courseId;
    public long lessonId;
    public String traceId = "";
    /** Server-adjusted time, ms. */
    public long time;
    public String sysPlat = "";
    public String appID = "";
    public String uid = "";
    public String vcname = "";
    public String vccode = "";
    /** Failure type of a success event, 0 for a start event. */
    public int type;
    public String deviceName = "";
    public String deviceModel = "";
    public String deviceBrand = "";
    public String systemVersion = "";

    @Override
    public String toString() {
        return "ERSuccessRateEvent{name=" + name + ", isMixRoom=" + isMixRoom + ", courseId=" + courseId
                + ", lessonId=" + lessonId + ", traceId=" + traceId + ", time=" + time + ", sysPlat=" + sysPlat
                + ", appID=" + appID + ", uid=" + uid + ", vcname=" + vcname + ", vccode=" + vccode
                + ", type=" + type + ", deviceName=" + deviceName + ", deviceModel=" + deviceModel
                + ", deviceBrand=" + deviceBrand + ", systemVersion=" + systemVersion + "}";
    }
}
