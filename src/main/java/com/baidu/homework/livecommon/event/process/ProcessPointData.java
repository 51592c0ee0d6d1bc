package com.baidu.homework.livecommon.event.process;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import app.config2.LiveCommonHelper;

/**
 * Hands one stat event (name and key/value params) to the main process through
 * ProcessEventProvider. The answer bundle has "handled" true when the main process sent it, or
 * "remoteException" true when the main process could not be reached in time; null means there
 * is no provider to talk to.
 */
public final class ProcessPointData {
    public static final String AUTHORITY = "com.baidu.homework.livecommon.event.process";
    public static final Uri URI = Uri.parse("content://" + AUTHORITY);
    public static final String METHOD_STAT = "stat";
    public static final String KEY_PARAMS = "params";
    public static final String KEY_HANDLED = "handled";
    public static final String KEY_REMOTE_EXCEPTION = "remoteException";

    private ProcessPointData() {
    }

    public static Bundle buildBundle(String eventName, String[] params) {
        Application app;
        try {
            app = LiveCommonHelper.getApplication();
        } catch (RuntimeException e) {
            return null;
        }
        if (app == null || eventName == null) {
            return null;
        }
        Bundle extras = new Bundle();
        extras.putStringArray(KEY_PARAMS, params == null ? new String[0] : params);
        try {
            return app.getContentResolver().call(URI, METHOD_STAT, eventName, extras);
        } catch (IllegalArgumentException e) {
            // no provider with this authority
            return null;
        } catch (RuntimeException e) {
            Bundle failed = new Bundle();
            failed.putBoolean(KEY_REMOTE_EXCEPTION, true);
            return failed;
        }
    }
}
