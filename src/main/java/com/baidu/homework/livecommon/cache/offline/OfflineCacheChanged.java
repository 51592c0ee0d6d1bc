package com.baidu.homework.livecommon.cache.offline;

/** Posted when the room about to open is (true) or is no longer (false) a downloaded lesson. */
public class OfflineCacheChanged {
    public final boolean offline;

    public OfflineCacheChanged(boolean offline) {
        this.offline = offline;
    }
}
