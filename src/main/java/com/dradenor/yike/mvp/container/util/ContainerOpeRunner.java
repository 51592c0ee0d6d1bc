package com.dradenor.yike.mvp.container.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程执行容器操作。
 */
public class ContainerOpeRunner {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void run(Runnable operation) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            operation.run();
        } else {
            handler.post(operation);
        }
    }
}
