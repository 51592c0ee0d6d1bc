package com.syronix.rlog.api;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.syronix.rlog.logger.CommonBaseEvent;

/**
 * Takes remote-log events.
 */
public interface IRLogService extends IProvider {
    void logEvent(CommonBaseEvent event);

    /**
     * Sends the event at once.
     */
    void reportEvent(CommonBaseEvent event);
}
