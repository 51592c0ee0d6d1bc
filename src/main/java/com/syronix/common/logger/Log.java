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

    /** A line under the owner's name alone. */
    public void e(String msg) {
        if (enabled) {
            android.util.Log.e(this.tag, msg);
        }
    }
}
