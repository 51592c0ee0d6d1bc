package com.syronix.hybrid.stat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.homework.base.AppInitializer;

/**
 * The connection type that hybrid page stats are tagged with.
 */
public enum NQEConnTypeProvider {
    INSTANCE;

    private volatile ConnectivityManager connectivity;

    public void init() {
        Context context = AppInitializer.getApplication();
        if (context != null) {
            connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }

    /**
     * "wifi", "mobile", "none", or "unknown" before init.
     */
    public String getConnType() {
        ConnectivityManager manager = connectivity;
        if (manager == null) {
            return "unknown";
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
