package com.syronix.rlog;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syronix.rlog.api.IRLogService;
import com.syronix.rlog.logger.CommonBaseEvent;
import com.syronix.rlog.logger.DownloadTask;

/**
 * The remote-log service: events go through DownloadTask.
 */
@Route(path = "/rlog/service")
public class RLogServiceImpl implements IRLogService {
    @Override
    public void init(Context context) {
    }

    @Override
    public void logEvent(CommonBaseEvent event) {
        DownloadTask.send(event);
    }

    @Override
    public void reportEvent(CommonBaseEvent event) {
        if (event != null) {
            event.sendImmediately(true);
        }
        DownloadTask.send(event);
    }
}
