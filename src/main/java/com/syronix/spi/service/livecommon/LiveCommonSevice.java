package com.syronix.spi.service.livecommon;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Start-up of the live module's key-value store and statistics.
 */
public interface LiveCommonSevice extends IProvider {
    void initMmkvStore(Context context);

    void initLiveStatistic();
}
