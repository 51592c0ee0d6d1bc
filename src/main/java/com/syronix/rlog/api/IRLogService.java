package com.syronix.rlog.api;

import com.syronix.rlog.logger.CommonBaseEvent;

/**
 * Takes remote-log events.
 */
public interface IRLogService {
    void logEvent(CommonBaseEvent event);

    /**
     * Sends the event at once.
     */
    void reportEvent(CommonBaseEvent event);
}
