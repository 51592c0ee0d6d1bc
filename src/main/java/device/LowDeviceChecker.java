package device;

import android.app.ActivityManager;
import android.content.Context;

/** Says whether the device is too weak for the heavier classroom effects. */
public final class LowDeviceChecker {
    /** Devices with less memory than this (2 GB) count as low. */
    static final long LOW_MEMORY_BYTES = 2L * 1024 * 1024 * 1024;

    private LowDeviceChecker() {
    }

    public static boolean isLowDevice(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        if (am.isLowRamDevice()) {
            return true;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem > 0 && info.totalMem < LOW_MEMORY_BYTES;
    }
}
