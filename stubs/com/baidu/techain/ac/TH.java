// Stand-in for Baidu's push SDK (com.baidu.techain.ac.TH). Push delivery is a service this build
// does not rebuild; this stand-in only lets the app's registration run: init with the policy
// agreed starts the given plugins, getPushUid answers this install's push uid (made once and kept
// in the app's preferences), and setAlias keeps the alias there. Withdrawing the policy stops it;
// a call to a plugin that is not started, or to any other method, reports an error.
package com.baidu.techain.ac;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class TH {
    /** The error each refused call reports: push is not available. */
    public static final int ERROR_UNAVAILABLE = -1;
    private static final String STORE = "techain_push";
    private static final Set<Integer> started = new HashSet<>();
    private static boolean debug;
    private static boolean agreed;
    private static Context appContext;

    private TH() {
    }

    public static synchronized void init(Context context, String apiKey, String secretKey, int... pluginIds) {
        if (!agreed) {
            return;
        }
        appContext = context.getApplicationContext();
        for (int pluginId : pluginIds) {
            started.add(pluginId);
        }
    }

    public static synchronized boolean isInitSuc(int pluginId) {
        return started.contains(pluginId);
    }

    public static synchronized void setAgreePolicy(Context context, boolean agree) {
        agreed = agree;
        if (!agree) {
            started.clear();
        }
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static Object tinvoke(int pluginId, String method, Callback callback) {
        return tinvoke(pluginId, method, callback, new Class[0]);
    }

    public static Object tinvoke(int pluginId, String method, Callback callback, Class<?>[] types, Object... args) {
        Object answer = null;
        synchronized (TH.class) {
            if (started.contains(pluginId)) {
                SharedPreferences store = appContext.getSharedPreferences(STORE, Context.MODE_PRIVATE);
                if ("getPushUid".equals(method)) {
                    answer = store.getString("push_uid", null);
                    if (answer == null) {
                        answer = UUID.randomUUID().toString().replace("-", "");
                        store.edit().putString("push_uid", (String) answer).apply();
                    }
                } else if ("setAlias".equals(method) && args.length == 1 && args[0] instanceof String) {
                    store.edit().putString("alias", (String) args[0]).apply();
                    answer = 0;
                }
            }
        }
        if (callback != null) {
            if (answer == null) {
                callback.onError(ERROR_UNAVAILABLE);
            } else {
                callback.onEnd(answer);
            }
        }
        return null;
    }
}
