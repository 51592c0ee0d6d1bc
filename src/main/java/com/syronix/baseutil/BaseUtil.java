package com.syronix.baseutil;

import java.util.List;

/**
 * Request signing for the network layer.
 */
public final class BaseUtil {
    private BaseUtil() {
    }

    public static String getSign(List<String> params) {
        return AssetPathResolver.getSign(params);
    }

    public static boolean isInitSuccess() {
        return AssetPathResolver.isInitSuccess();
    }

    public static void resetSignTime(long elapsedRealtime) {
        AssetPathResolver.setStartTime(elapsedRealtime);
    }
}
