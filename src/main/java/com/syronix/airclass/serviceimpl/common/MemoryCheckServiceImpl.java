package com.syronix.airclass.serviceimpl.common;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syronix.airclass.services.in.common.IMemoryCheckService;

import java.lang.ref.WeakReference;

/**
 * Watches an object that should be gone soon (a released component): some seconds later, after a
 * garbage collection, an object still reachable is reported as a leak with the path it was given.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/common/memorycheckserviceimpl")
public class MemoryCheckServiceImpl implements IMemoryCheckService {
    private static final String TAG = "MemoryCheck";
    static final long CHECK_DELAY_MS = 10_000;

    private Handler handler;

    @Override
    public void init(Context context) {
    }

    private synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread(TAG);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    @Override
    public void checkMemory(Object object, final String path) {
        if (object == null) {
            return;
        }
        final WeakReference<Object> ref = new WeakReference<>(object);
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLeaked(ref)) {
                    Log.w(TAG, "not released: " + path);
                }
            }
        }, CHECK_DELAY_MS);
    }

    /** Whether the object is still reachable after a collection. */
    static boolean isLeaked(WeakReference<?> ref) {
        Runtime.getRuntime().gc();
        System.runFinalization();
        return ref.get() != null;
    }
}
