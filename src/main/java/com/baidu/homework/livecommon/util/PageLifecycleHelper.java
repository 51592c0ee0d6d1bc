package com.baidu.homework.livecommon.util;

import android.os.SystemClock;

import logging.Logger;

/**
 * Follows one page's life from its creation to release(): how long it has been alive, and a log
 * line with that time when it is released.
 */
public class PageLifecycleHelper {
    private static final Logger LOG = new Logger("PageLifecycleHelper", true);

    private final long createdAt = SystemClock.elapsedRealtime();
    private long releasedAt = -1;

    public void release() {
        if (releasedAt >= 0) {
            return;
        }
        releasedAt = SystemClock.elapsedRealtime();
        LOG.i("release", "page alive ms: " + (releasedAt - createdAt));
    }
}
