// Stand-in for Baidu's push SDK (com.baidu.techain.ac.TH). Push is a service this build does not
// rebuild: the SDK never finishes starting, and each call reports an error to its callback.
package com.baidu.techain.ac;

import android.content.Context;

public final class TH {
    /** The error each call reports: push is not available. */
    public static final int ERROR_UNAVAILABLE = -1;
    private static boolean debug;
    private static boolean agreed;

    private TH() {
    }

    public static void init(Context context, String apiKey, String secretKey, int... pluginIds) {
    }

    public static boolean isInitSuc(int pluginId) {
        return false;
    }

    public static void setAgreePolicy(Context context, boolean agree) {
        agreed = agree;
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static Object tinvoke(int pluginId, String method, Callback callback) {
        return tinvoke(pluginId, method, callback, new Class[0]);
    }

    public static Object tinvoke(int pluginId, String method, Callback callback, Class<?>[] types, Object... args) {
        if (callback != null) {
            callback.onError(ERROR_UNAVAILABLE);
        }
        return null;
    }
}
