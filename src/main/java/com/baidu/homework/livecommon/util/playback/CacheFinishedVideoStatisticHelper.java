package com.baidu.homework.livecommon.util.playback;

import app.stat.StatEvent;
import app.stat.StatReporter;

/**
 * Reports how far a recorded lesson was watched (the progress in percent), online or from the
 * offline cache, with where the playback was opened from.
 */
public class CacheFinishedVideoStatisticHelper {
    static final StatEvent VIEWING_STATUS = new StatEvent("回放观看进度", "PLAYBACK_VIEWING_STATUS");

    public void recordViewingStatus(long lessonId, int progress, boolean isOnline, String from, String liveRoomId) {
        StatReporter.track(VIEWING_STATUS,
                "lessonId", String.valueOf(lessonId),
                "progress", String.valueOf(progress),
                "isOnline", isOnline ? "1" : "0",
                "from", from == null ? "" : from,
                "liveRoomId", liveRoomId == null ? "" : liveRoomId);
    }
}
