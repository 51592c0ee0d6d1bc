package com.baidu.homework.common.log;

import android.util.Log;

/** A tagged logger of the common core, on android.util.Log. */
public class CommonLog {
    private final String tag;

    private CommonLog(String tag) {
        this.tag = tag;
    }

    public static CommonLog getLog(String tag) {
        return new CommonLog(tag);
    }

    public void d(String message) {
        Log.d(tag, message);
    }

    public void i(String message) {
        Log.i(tag, message);
    }

    public void e(String message) {
        Log.e(tag, message);
    }
}
