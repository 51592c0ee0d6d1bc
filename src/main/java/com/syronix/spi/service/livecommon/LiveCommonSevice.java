package com.syronix.spi.service.livecommon;

import android.content.Context;

/**
 * Start-up of the live module's key-value store and statistics.
 */
public interface LiveCommonSevice {
    void init(Context context);

    void initMmkvStore(Context context);

    void initLiveStatistic();
}
