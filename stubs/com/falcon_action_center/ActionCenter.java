// Stand-in for the maker's Flutter action bridge (com.falcon_action_center.ActionCenter). It keeps
// the native handlers that the app registers, by action name and by worker type, and runs the one
// that an action from a Flutter page names; it keeps the state the app reports to Flutter pages.
// The Flutter side itself is not rebuilt. Callers reach the one centre under several names.
package com.falcon_action_center;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ActionCenter {
    private static final ActionCenter INSTANCE = new ActionCenter();
    private final Map<String, EventReporter> reporters = new ConcurrentHashMap<>();
    private final Map<String, FalconActionWorker> workers = new ConcurrentHashMap<>();
    private volatile boolean enabled;
    private volatile boolean loggedIn;
    private volatile boolean userChanged;
    private volatile boolean refreshed;

    private ActionCenter() {
    }

    public static ActionCenter getInstance(Context context) {
        return INSTANCE;
    }

    public static ActionCenter forContext(Context context) {
        return INSTANCE;
    }

    public static ActionCenter find(Object owner) {
        return INSTANCE;
    }

    /** The centre that serves the Flutter page with this id. */
    public static ActionCenter getAction(String pageId) {
        return INSTANCE;
    }

    public void registerReporter(EventReporter reporter) {
        reporters.put(reporter.getActionName(), reporter);
    }

    public void registerWorker(FalconActionWorker worker) {
        workers.put(worker.getWorkerType(), worker);
    }

    /**
     * Runs an action sent by a Flutter page: the handler registered under its name or its group,
     * else the worker of its type. Returns false when nothing handles it.
     */
    public boolean dispatchAction(String workerType, String action, JSONObject args, FalconReturnCallback callback) {
        JSONObject params = args == null ? new JSONObject() : args;
        EventReporter reporter = reporters.get(action);
        if (reporter == null && workerType != null) {
            // A reporter registered under an action group takes every action of that group.
            reporter = reporters.get(workerType);
        }
        if (reporter != null) {
            reporter.handleAction(action, params, callback);
            return true;
        }
        FalconActionWorker worker = workerType == null ? null : workers.get(workerType);
        if (worker != null) {
            worker.handleAction(action, params, callback);
            return true;
        }
        return false;
    }

    public void setEnabled(boolean on) {
        enabled = on;
    }

    /** The login state changed. */
    public void dispatch(boolean isLogin) {
        loggedIn = isLogin;
    }

    public void onLoginChanged(boolean isLogin) {
        dispatch(isLogin);
    }

    public void notifyUserChanged(boolean changed) {
        userChanged = changed;
    }

    public void setRefreshed(boolean value) {
        refreshed = value;
    }
}
