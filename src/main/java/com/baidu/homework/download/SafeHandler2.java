package com.baidu.homework.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** A Handler whose message handling can't crash its thread: a failure is logged. */
public class SafeHandler2 extends Handler {
    public SafeHandler2(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Throwable t) {
            DownloadLog.LOG.e("SafeHandler", t);
        }
    }
}
