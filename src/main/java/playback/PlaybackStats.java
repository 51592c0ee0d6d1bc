package playback;

import android.text.TextUtils;
import android.util.Log;

import logreport.LogReportUtils;

/**
 * The playback log: lines to the log cat, and start, error and event records sent with the
 * uploaded logs (LogReportUtils.sendLogCat under the tag "playback").
 */
public final class PlaybackStats {
    private static final String TAG = "PlaybackStats";

    private PlaybackStats() {
    }

    /** The parts are joined with spaces. */
    public static void log(String... parts) {
        Log.i(TAG, parts == null ? "null" : TextUtils.join(" ", parts));
    }

    /** A playback starts: online or offline, with an optional extra note. */
    public static void reportStart(String lessonId, boolean online, String extra) {
        LogReportUtils.sendLogCat("playback", "start", "lessonId", String.valueOf(lessonId),
                "online", String.valueOf(online), "extra", extra == null ? "" : extra);
    }

    /** A playback failed: where (status), with which code and message and the player's codes. */
    public static void reportError(String lessonId, boolean online, String status, int code, String message,
                                   int codeType, int errorCode) {
        LogReportUtils.sendLogCat("playback", "error", "lessonId", String.valueOf(lessonId),
                "online", String.valueOf(online), "status", String.valueOf(status), "code", String.valueOf(code),
                "message", String.valueOf(message), "codeType", String.valueOf(codeType),
                "errorCode", String.valueOf(errorCode));
    }

    public static void recordEvent(String event) {
        log(event);
        LogReportUtils.sendLogCat("playback", "event", "event", String.valueOf(event));
    }
}
