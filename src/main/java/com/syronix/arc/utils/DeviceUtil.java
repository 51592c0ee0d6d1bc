package com.syronix.arc.utils;

import android.os.Build;

/**
 * The device's name, system version, model and brand, as the logs name them.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static String getSystemDevice() {
        return Build.DEVICE;
    }

    public static String getOS() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
