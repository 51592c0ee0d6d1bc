/*
 * Declares a router-provided service that applies a fetched config model and restarts note timers
 * with the given intervals.
 */
package com.baidu.homework.imsdk;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;

public interface LcsCfgResetService extends IProvider {
    public void resetConfig(LcsConfigModel lcsConfigModel);
    public void resetTimers(LcsConfig config, long scsNoteInterval, long checkNoteInterval, long ackNoteSyncInterval);
}
