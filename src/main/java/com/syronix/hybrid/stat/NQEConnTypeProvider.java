package com.syronix.hybrid.stat;

import android.content.Context;
import android.net.ConnectivityManager;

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
}
