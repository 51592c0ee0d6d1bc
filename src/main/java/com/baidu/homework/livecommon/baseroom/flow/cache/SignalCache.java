package com.baidu.homework.livecommon.baseroom.flow.cache;

import com.baidu.homework.livecommon.baseroom.model.Signalrestore;

/**
 * Per course and lesson: the signal-restore data.
 */
public class SignalCache extends BaseCache<Signalrestore> {
    private static final SignalCache INSTANCE = new SignalCache();

    public static SignalCache getInstance() {
        return INSTANCE;
    }
}
