package com.baidu.homework.utils;

import android.content.Context;

/** Reports a photo the camera screen saved to the system's media store. */
public final class EventReporter {
    private EventReporter() {
    }

    public static void report(Context context, String path) {
        MediaScanUtil.scanFile(context, path);
    }
}
