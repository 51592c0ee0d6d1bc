package com.syronix.common.logger;

/**
 * A logger named after its owner's class; when off, its lines are dropped.
 */
public class Log {
    private final String tag;
    private final boolean enabled;

    public Log(Class<?> owner, boolean enabled) {
        this.tag = owner == null ? "Log" : owner.getSimpleName();
        this.enabled = enabled;
    }

    public void d(String tag, String msg) {
        if (enabled) {
            android.util.Log.d(this.tag, tag + " " + msg);
        }
    }

    public void i(String tag, String msg) {
        if (enabled) {
            android.util.Log.i(this.tag, tag + " " + msg);
        }
    }

    public void w(String tag, String msg) {
        if (enabled) {
            android.util.Log.w(this.tag, tag + " " + msg);
        }
    }

    public void e(String tag, String msg) {
        if (enabled) {
            android.util.Log.e(this.tag, tag + " " + msg);
        }
    }

    /** A line under the owner's name alone. */
    public void e(String msg) {
        if (enabled) {
            android.util.Log.e(this.tag, msg);
        }
    }
}
