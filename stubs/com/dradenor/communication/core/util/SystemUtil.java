// Stand-in for the maker's cross-process library (com.dradenor.communication.core.util.SystemUtil).
package com.dradenor.communication.core.util;

import android.os.Process;

public final class SystemUtil {

    private SystemUtil() {
    }

    /** Ends this process. */
    public static void killProcess() {
        Process.killProcess(Process.myPid());
    }
}
