package com.dradenor.yike.mvp.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps chatty logs (one line per video tick) down to one line per tag every few seconds.
 */
public final class LogcatLimit {

    private static final Map<String, Long> lastLogTimes = new HashMap<>();
    private static String scene = "";

    private LogcatLimit() {
    }

    /** Starts a new scene: every tag may log again at once. */
    public static synchronized void init(String sceneName) {
        scene = sceneName == null ? "" : sceneName;
        lastLogTimes.clear();
    }

    /** Logs the line unless the tag already logged within the last intervalSeconds. */
    public static synchronized boolean timeLimitLog(String tag, String msg, int intervalSeconds) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastLogTimes.get(tag);
        if (last != null && now - last < intervalSeconds * 1000L) {
            return false;
        }
        lastLogTimes.put(tag, now);
        L.i(tag, scene.isEmpty() ? msg : scene + ": " + msg);
        return true;
    }
}
