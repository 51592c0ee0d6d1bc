package com.syronix.hybrid.util;

import java.io.File;

/**
 * Whether the device is rooted (an "su" binary on the usual paths), found once and kept.
 */
public class SuStateCached {
    private static final String[] PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"};
    private Boolean suEnable;

    public synchronized boolean isSuEnable() {
        if (suEnable == null) {
            boolean found = false;
            for (String path : PATHS) {
                if (new File(path).exists()) {
                    found = true;
                    break;
                }
            }
            suEnable = found;
        }
        return suEnable;
    }
}
