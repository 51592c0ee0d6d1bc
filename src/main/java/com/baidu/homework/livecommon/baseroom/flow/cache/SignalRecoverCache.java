package com.baidu.homework.livecommon.baseroom.flow.cache;

import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.SignalRecover;

/**
 * Per course and lesson: the recovered signals.
 */
public class SignalRecoverCache extends BaseCache<SignalRecover> {
    private static final SignalRecoverCache INSTANCE = new SignalRecoverCache();

    public static SignalRecoverCache getInstance() {
        return INSTANCE;
    }
}
