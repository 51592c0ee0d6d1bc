package com.baidu.homework.router;

import android.util.Log;

import app.hybrid.WebLogger;

/**
 * The web container's logger that the app hands to HybridManager: errors and warnings of the
 * hybrid pages go to the app's log.
 */
public class HybridLoggerImpl implements WebLogger {
    private static final String TAG = "Hybrid";

    @Override
    public void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    @Override
    public void w(String message) {
        Log.w(TAG, String.valueOf(message));
    }
}
