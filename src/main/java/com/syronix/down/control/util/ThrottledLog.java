/*
 * Rate-limits error logging so that a message is written only when at least interval milliseconds
 * have passed since the last written one.
 */
package com.syronix.down.control.util;

import static download.DownloadLogger.LOG;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ThrottledLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One timestamp is shared by every tag and set when the class loads. The first call is dropped
     * unless interval ms have already elapsed, and an interval of zero or less logs every call.
     */
    private static long lastLogTime = System.currentTimeMillis();

    public static void logThrottled(String tag, int interval, String message) {
        if (PatchProxy.proxy(new Object[]{tag, new Integer(interval), message}, null, changeQuickRedirect, true, 25124,
                new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (System.currentTimeMillis() - lastLogTime >= interval) {
            LOG.e(tag, message);
            lastLogTime = System.currentTimeMillis();
        }
    }
}
