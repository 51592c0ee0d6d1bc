package com.syronix.airclass.live.playback.util;

import com.baidu.homework.livecommon.helper.LiveHelper;

import app.log3.RoomStat;
import app.stat.StatEvent;

import playback.data.PlaybackArgs;

/** Stats and time texts of the playback screens. */
public final class EventReporter {

    private EventReporter() {
    }

    /** Reports the event for the lesson being played back, with the given key, value pairs. */
    public static void report(StatEvent event, PlaybackArgs args, String... params) {
        RoomStat.report(event, args.courseId, args.lessonId, params);
    }

    /** The seconds as minutes and seconds, e.g. 125 as 02:05. */
    public static String formatDuration(int second) {
        return LiveHelper.formatDuration(second);
    }
}
