package com.syronix.baseutil;

import android.os.Looper;

import java.util.List;

/**
 * Request signing for the log reporter.
 */
public final class BaseUtils {
    private BaseUtils() {
    }

    /**
     * Signing may block while the key is fetched, so off the main thread the caller signs at once.
     */
    public static boolean isSyncUpload() {
        return Looper.myLooper() != Looper.getMainLooper();
    }

    public static void setAntispamTime(long elapsedRealtime) {
        AssetPathResolver.setStartTime(elapsedRealtime);
    }

    public static String signParams(List<String> params) {
        if (!AssetPathResolver.isInitSuccess()) {
            AssetPathResolver.init();
        }
        return AssetPathResolver.getSign(params);
    }
}
