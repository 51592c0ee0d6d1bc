package com.syronix.router;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.base.AppInitializer;

/**
 * The route preferences, opened ahead of use so that the first page does not wait on the disk.
 */
public final class SPUtils {
    private static volatile SharedPreferences preferences;

    private SPUtils() {
    }

    public static void preLoad() {
        get();
    }

    public static SharedPreferences get() {
        if (preferences == null) {
            Context context = AppInitializer.getApplication();
            if (context != null) {
                preferences = context.getSharedPreferences("hybrid_router", Context.MODE_PRIVATE);
            }
        }
        return preferences;
    }
}
