package com.baidu.homework.common.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.baidu.homework.base.AppInitializer;

/** Facts about the device the app runs on. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** The device's Android id; empty when it can't be read. */
    public static String getAndroidId() {
        try {
            String id = Settings.Secure.getString(AppInitializer.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The SIM's carrier by name: 中国移动, 中国联通, 中国电信, else 未知. */
    public static String getProviderName() {
        String operator = null;
        try {
            TelephonyManager manager = (TelephonyManager) AppInitializer.getApplication()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            operator = manager == null ? null : manager.getSimOperator();
        } catch (RuntimeException e) {
            // no SIM state to read: unknown carrier
        }
        if (operator == null) {
            return "未知";
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "中国移动";
            case "46001":
            case "46006":
            case "46009":
                return "中国联通";
            case "46003":
            case "46005":
            case "46011":
                return "中国电信";
            default:
                return "未知";
        }
    }
}
