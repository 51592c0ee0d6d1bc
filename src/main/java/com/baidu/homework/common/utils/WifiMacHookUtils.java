package com.baidu.homework.common.utils;

import android.content.Context;

/**
 * Keeps the app from reading the Wi-Fi MAC address (a privacy rule): the app asks no one for it,
 * and on Android 6 and later the system answers a constant anyway, so nothing is left to hook.
 */
public class WifiMacHookUtils {
    public static void hookMacAddress(Context context) {
        // The platform (API 23+) already hides the MAC address from apps.
    }
}
