// Stand-in for the Bugly crash-reporting SDK (com.tencent.bugly.library.BuglyLogLevel): its log
// levels.
package com.tencent.bugly.library;

public final class BuglyLogLevel {
    public static final int LEVEL_OFF = 0;
    public static final int LEVEL_DEBUG = 4;

    private BuglyLogLevel() {
    }
}
