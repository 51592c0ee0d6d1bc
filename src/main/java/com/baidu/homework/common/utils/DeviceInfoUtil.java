package com.baidu.homework.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/** Memory and storage figures, in bytes. */
public class DeviceInfoUtil {
    /** Memory this app's heap uses now. */
    public static long getAppMemoryUsageSize(Context context) {
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
    }

    /** The most heap this app may take. */
    public static long getAppMemoryTotalSize(Context context) {
        return Runtime.getRuntime().maxMemory();
    }

    public static long getSystemAvaialbeMemorySize(Context context) {
        return memoryInfo(context).availMem;
    }

    public static long getSystemTotalMemorySize(Context context) {
        return memoryInfo(context).totalMem;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            manager.getMemoryInfo(info);
        }
        return info;
    }

    public static long getSDCardAvailableSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }

    public static long getSDCardTotalSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getTotalBytes();
    }
}
