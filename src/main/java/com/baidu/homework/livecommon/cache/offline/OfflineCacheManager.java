package com.baidu.homework.livecommon.cache.offline;

import org.greenrobot.eventbus.EventBus;

/**
 * Whether the room now open plays a downloaded (offline) lesson. The offline entry flows post
 * OfflineCacheChanged(true) before they open the room; clear() (room left, or an online entry
 * starts) puts everything back. Room code then reads local paths, skips the signal service and
 * keeps play positions.
 */
public final class OfflineCacheManager {
    private static final OfflineCacheManager INSTANCE = new OfflineCacheManager();

    private volatile boolean offline;
    private volatile boolean decrypted;

    private OfflineCacheManager() {
    }

    public static OfflineCacheManager getInstance() {
        return INSTANCE;
    }

    /** Applies the change and passes the event on to EventBus subscribers. */
    public void post(OfflineCacheChanged event) {
        if (event == null) {
            return;
        }
        offline = event.offline;
        EventBus.getDefault().post(event);
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isOfflineMode() {
        return offline;
    }

    public boolean isOfflineLocal() {
        return offline;
    }

    public boolean isLocalPlay() {
        return offline;
    }

    /** Downloaded lessons are merged (mix) lessons: they play without the signal service. */
    public boolean isMixDownload() {
        return offline;
    }

    public boolean isMergeEnabled() {
        return offline;
    }

    /** Play positions and player logs are kept for downloaded lessons. */
    public boolean isEnabled() {
        return offline;
    }

    /** Whether the shared lesson resources were decrypted in this session. */
    public boolean isDecrypted() {
        return decrypted;
    }

    public void clear() {
        offline = false;
        decrypted = false;
    }
}
