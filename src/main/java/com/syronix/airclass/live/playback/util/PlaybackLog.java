package com.syronix.airclass.live.playback.util;

import android.util.Log;

import com.baidu.homework.common.net.model.v1.Videomap;
import com.syronix.arc.gate.Arc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.stat.StatEvent;
import app.stat.StatReporter;
import playback.data.PlaybackArgs;

/**
 * The replay screen's log, its statistics (each event carries the lesson, course and room), its
 * time labels and the lookup of the exercise at a position of the video.
 */
public final class PlaybackLog {
    private static final String TAG = "Playback";

    private PlaybackLog() {
    }

    /**
     * One part is the message; with more, the first is the tag and the rest the message.
     */
    public static void log(String... parts) {
        if (parts == null || parts.length == 0) {
            return;
        }
        String tag = parts.length > 1 ? parts[0] : TAG;
        String msg = parts.length > 1 ? join(Arrays.copyOfRange(parts, 1, parts.length)) : parts[0];
        Log.i(tag, msg);
        Arc.writeLogWithType("hall", 2, tag, msg, "", "", "");
    }

    public static void logInfo(String msg) {
        log(msg);
    }

    public static void logEvent(StatEvent event, PlaybackArgs args, String... params) {
        report(event, args, params);
    }

    public static void log(StatEvent event, PlaybackArgs args, String... params) {
        report(event, args, params);
    }

    public static void logStat(StatEvent event, PlaybackArgs args, String... params) {
        report(event, args, params);
    }

    /**
     * Sends the event with lessonId, courseId and liveRoomId in front of the given name-value pairs.
     */
    public static void report(StatEvent event, PlaybackArgs args, String... params) {
        if (event == null || isSkipStat(args)) {
            return;
        }
        List<String> all = new ArrayList<>();
        all.add("lessonId");
        all.add(String.valueOf(args.lessonId));
        all.add("courseId");
        all.add(String.valueOf(args.courseId));
        all.add("liveRoomId");
        all.add(String.valueOf(args.liveRoomId));
        if (params != null) {
            all.addAll(Arrays.asList(params));
        }
        StatReporter.track(event, all.toArray(new String[0]));
    }

    /**
     * Replays without a lesson send no statistics.
     */
    public static boolean isSkipStat(PlaybackArgs args) {
        return args == null || args.lessonId <= 0;
    }

    /**
     * Progress of replays without a lesson, or played from the local cache, is not recorded.
     */
    public static boolean shouldSkipRecord(PlaybackArgs args) {
        return isSkipStat(args) || !args.isOnline;
    }

    /** Whether the replay shows its exercise entry. */
    public static boolean isEnabled() {
        return true;
    }

    /** Whether the replay shows its chat entry. */
    public static boolean isChatEnabled() {
        return true;
    }

    /** Whether the replay shows its speed entry. */
    public static boolean isSpeedEnabled() {
        return true;
    }

    /**
     * A video time in seconds as "mm:ss", or "h:mm:ss" from an hour on.
     */
    public static String formatTime(int time) {
        int seconds = Math.max(0, time);
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int rest = seconds % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest)
                : String.format(Locale.US, "%02d:%02d", minutes, rest);
    }

    /**
     * The exercise whose time span holds the position, or null.
     */
    public static Videomap.ExerciseNewListItem findExercise(List<Videomap.ExerciseNewListItem> exercises, long position) {
        if (exercises == null) {
            return null;
        }
        for (Videomap.ExerciseNewListItem item : exercises) {
            if (item != null && item.startTime <= position && position <= item.endTime) {
                return item;
            }
        }
        return null;
    }

    public static Videomap.ExerciseNewListItem getExercise(List<Videomap.ExerciseNewListItem> exercises, long position) {
        return findExercise(exercises, position);
    }

    public static Videomap.ExerciseNewListItem getExerciseItem(List<Videomap.ExerciseNewListItem> exercises, long position) {
        return findExercise(exercises, position);
    }

    private static String join(String[] parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(part);
        }
        return text.toString();
    }
}
