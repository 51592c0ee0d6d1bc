package com.dradenor.yike.mvp.hx.lianmaimulti.bean;

import java.io.Serializable;

/**
 * 多人连麦信令里的一位学生：uid、流、音频 rtp id、互动 id，是否在麦上，摄像头与麦克风状态（1 开）。
 */
public class VideoMultiMicBean implements Serializable {
    private long studentUid;
    private String streamId = "";
    private String rtpId = "";
    private long interactId;
    private boolean mic;
    private int camStatus;
    private int micStatus;

    public long getStudentUid() {
        return studentUid;
    }

    public void setStudentUid(long studentUid) {
        this.studentUid = studentUid;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getRtpId() {
        return rtpId;
    }

    public void setRtpId(String rtpId) {
        this.rtpId = rtpId;
    }

    public long getInteractId() {
        return interactId;
    }

    public void setInteractId(long interactId) {
        this.interactId = interactId;
    }

    public boolean isMic() {
        return mic;
    }

    public void setMic(boolean mic) {
        this.mic = mic;
    }

    public int getCamStatus() {
        return camStatus;
    }

    public void setCamStatus(int camStatus) {
        this.camStatus = camStatus;
    }

    public int getMicStatus() {
        return micStatus;
    }

    public void setMicStatus(int micStatus) {
        this.micStatus = micStatus;
    }
}
