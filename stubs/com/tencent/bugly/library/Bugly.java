// Stand-in for the Bugly crash-reporting SDK (com.tencent.bugly.library.Bugly). Crash reporting is
// a service this build does not rebuild: init keeps the settings, user data is kept in memory, and
// caught exceptions go to the log instead of a server.
package com.tencent.bugly.library;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Bugly {
    private static final String TAG = "Bugly";
    private static final Map<String, String> USER_DATA = new ConcurrentHashMap<>();
    private static volatile BuglyBuilder builder;

    private Bugly() {
    }

    public static void init(Context context, BuglyBuilder buglyBuilder) {
        builder = buglyBuilder;
    }

    public static void putUserData(Context context, String key, String value) {
        if (key != null && value != null) {
            USER_DATA.put(key, value);
        }
    }

    public static void handleCatchException(Thread thread, Throwable throwable, String extraMessage, byte[] extraData) {
        BuglyBuilder current = builder;
        if (current != null && current.logLevel != BuglyLogLevel.LEVEL_OFF) {
            Log.w(TAG, "caught on " + (thread == null ? "?" : thread.getName()) + ": " + extraMessage, throwable);
        }
    }
}
