package com.syronix.airclass.service;

import com.baidu.homework.common.net.NetError;
import com.syronix.airclass.services.abs.AbsServiceProvider;

/**
 * Facts and statistics that the live module asks of the app.
 */
public interface LiveCommonService extends AbsServiceProvider {
    String getAppName();

    /**
     * Reports how a live request went: its input, its error (null on success) and when it began.
     */
    void onNLogNetResponseStat(String input, NetError error, long startTime);
}
