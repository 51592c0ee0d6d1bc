// Stand-in for the maker's process helper (com.dradenor.communication.core.YKPocess): which of the
// app's processes this is. The live room runs in "<package>:live", the room before it in
// "<package>:prelive".
package com.dradenor.communication.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;

public final class YKPocess {
    private static final String LIVE = ":live";
    private static final String PRE_LIVE = ":prelive";

    private YKPocess() {
    }

    public static String getCurrentProcessName() {
        return Application.getProcessName();
    }

    public static boolean isLiveProcess() {
        String name = getCurrentProcessName();
        return name != null && name.endsWith(LIVE);
    }

    /** The live room's process name. */
    public static String getProcessName() {
        return packageName() + LIVE;
    }

    /** The process name of the room before the live one. */
    public static String gePreLiveProcessName() {
        return packageName() + PRE_LIVE;
    }

    public static boolean isProessRunning(Context context, String processName) {
        if (context == null || processName == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (processName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String packageName() {
        String name = getCurrentProcessName();
        if (name == null) {
            return "";
        }
        int colon = name.indexOf(':');
        return colon < 0 ? name : name.substring(0, colon);
    }
}
