package com.dradenor.base;

import android.util.Log;

/**
 * Reports exceptions that the app catches and keeps running after: each one is written to the log
 * and counted.
 */
public final class ExceptionReporter {

    private static final String TAG = "ExceptionReporter";

    private static volatile int reportedCount;

    private ExceptionReporter() {
    }

    public static void report(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        reportedCount++;
        Log.e(TAG, "caught exception", throwable);
    }

    public static int getReportedCount() {
        return reportedCount;
    }
}
