package com.dradenor.yike.mvp.playback.data.read;

import java.io.Serializable;

/**
 * 回放索引里的一段互动：类型、题目 id、开始与结束时间（秒，含两端），以及开始和结束时的信令。
 * type：1、5、6 信令互动，2 H5 页面，3 无信令，4 摄像头全屏，7 语音互动（回放不能参与）。
 */
public class InteractItem implements Serializable {
    public int type;
    public String exerciseId = "";
    public int startTime;
    public int endTime;
    public Signal startSignal = new Signal();
    public Signal endSignal = new Signal();

    /** A recorded signal: its number and its body ({"data": "<json>"}). */
    public static class Signal implements Serializable {
        public int sigNo;
        public Body data = new Body();
    }

    public static class Body implements Serializable {
        public String data = "{}";
    }

    @Override
    public String toString() {
        return "InteractItem{type=" + type + ", exerciseId='" + exerciseId + "', " + startTime + ".." + endTime + '}';
    }
}
