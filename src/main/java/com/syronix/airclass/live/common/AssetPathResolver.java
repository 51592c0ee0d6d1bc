package com.syronix.airclass.live.common;

import android.util.Log;

/**
 * The live lesson's data relay: each lesson record that the relay forwards (log lines, ticks,
 * actions, times, messages, events, states, flags, notices and steps) is counted, its time kept as
 * the latest, and written to the lesson log under one tag.
 */
public class AssetPathResolver {
    private static final String TAG = "LiveDataRelay";

    /** How many records were forwarded since the last reset. */
    public static int liveCounter = 0;
    /** The time of the latest record forwarded. */
    public static long liveTimestamp = 0L;

    private AssetPathResolver() {
    }

    public static void sendLog(int liveId, long timestamp, String stepLog) {
        relay(liveId, timestamp, "log", stepLog);
    }

    public static void sendTick(int liveId, long timestamp) {
        relay(liveId, timestamp, "tick", "");
    }

    public static void sendAction(int liveId, long timestamp) {
        relay(liveId, timestamp, "action", "");
    }

    public static void sendTime(int liveId, long timestamp) {
        relay(liveId, timestamp, "time", "");
    }

    public static void sendMessage(int liveId, long timestamp, String messageJson) {
        relay(liveId, timestamp, "message", messageJson);
    }

    public static void sendEvent(int liveId, long timestamp, int eventIndex, String fromNickname, int isSelf) {
        relay(liveId, timestamp, "event", eventIndex + " from=" + fromNickname + " self=" + isSelf);
    }

    public static void sendTypedStatus(int liveId, long timestamp, String fromUid, int stepState) {
        relay(liveId, timestamp, "status", "uid=" + fromUid + " state=" + stepState);
    }

    public static void sendTypedProgress(int liveId, long timestamp, String fromUid, int stepState) {
        relay(liveId, timestamp, "progress", "uid=" + fromUid + " state=" + stepState);
    }

    public static void sendFlag(int liveId, long timestamp, String fromUid, boolean isFlag) {
        relay(liveId, timestamp, "flag", "uid=" + fromUid + " flag=" + isFlag);
    }

    public static void sendNotice(int liveId, long timestamp, String notice) {
        relay(liveId, timestamp, "notice", notice);
    }

    public static void sendStep(int liveId, long timestamp, int stepIndex, String notice) {
        relay(liveId, timestamp, "step", stepIndex + " " + notice);
    }

    private static synchronized void relay(int liveId, long timestamp, String kind, String content) {
        liveCounter++;
        liveTimestamp = timestamp;
        Log.i(TAG, "#" + liveCounter + " live=" + liveId + " t=" + timestamp + " " + kind + ": " + content);
    }
}
