package com.syronix.plugin;

import com.dradenor.yike.mvp.util.PlayerConfigUtil;

/**
 * The H5 plugins' switch on serving local pages through the private protocol instead of file://
 * ("IsCloseWebFileProtocol"): read once and kept, as "1" or "0" for stats, until the lesson's
 * switches are fetched again and the kept value is dropped.
 */
public final class AlriLixUtil {
    private static boolean hasGetLocalValue;
    private static String closeWebViewFileValue = "0";

    private AlriLixUtil() {
    }

    public static synchronized String getCloseWebViewFileValue() {
        if (!hasGetLocalValue) {
            closeWebViewFileValue = PlayerConfigUtil.getIsCloseWebViewFile() ? "1" : "0";
            hasGetLocalValue = true;
        }
        return closeWebViewFileValue;
    }

    public static synchronized void resetHasGetLocalValue() {
        hasGetLocalValue = false;
    }
}
