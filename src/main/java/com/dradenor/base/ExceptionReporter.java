package com.dradenor.base;

import android.util.Log;

/**
 * Reports exceptions that the app catches and keeps running after. The app installs its reporter
 * (setExceptionReporter) once crash reporting is up; until then each one is only written to the log.
 */
public abstract class ExceptionReporter {

    private static final String TAG = "ExceptionReporter";

    private static volatile ExceptionReporter installed;

    public static void setExceptionReporter(ExceptionReporter reporter) {
        installed = reporter;
    }

    public static void report(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        ExceptionReporter reporter = installed;
        if (reporter != null) {
            reporter.reportCrash(throwable);
        } else {
            Log.e(TAG, "caught exception", throwable);
        }
    }

    public abstract void reportCrash(Throwable throwable);

    public abstract void reportCrash(String type, String message, Throwable throwable);
}
