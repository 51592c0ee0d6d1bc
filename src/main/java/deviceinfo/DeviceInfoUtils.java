package deviceinfo;

import android.content.Context;

/**
 * The device facts of {@link DeviceInfo}, as the debug plugin's device utility
 * (com.work.debugplugin.util.DeviceInfo) reads them.
 */
final class DeviceInfoUtils {
    private DeviceInfoUtils() {
    }

    static String getDeviceName() {
        return com.work.debugplugin.util.DeviceInfo.getDevice();
    }

    static String getOsVersion() {
        return com.work.debugplugin.util.DeviceInfo.getAndroidVersion();
    }

    static String getManufacturer() {
        return com.work.debugplugin.util.DeviceInfo.getManufacturer();
    }

    static String getBoard() {
        return com.work.debugplugin.util.DeviceInfo.getBoard();
    }

    static String getModel() {
        return com.work.debugplugin.util.DeviceInfo.getBrandModel();
    }

    static String getCpuInfo() {
        return com.work.debugplugin.util.DeviceInfo.getCpuAbi();
    }

    static String getDiskInfo(Context context) {
        return com.work.debugplugin.util.DeviceInfo.getDiskInfo(context);
    }

    static String getScreenBrightness(Context context) {
        return com.work.debugplugin.util.DeviceInfo.getScreenBrightness(context);
    }

    static String getResolution(Context context) {
        return com.work.debugplugin.util.DeviceInfo.getScreenResolution(context);
    }

    static String getProxy(Context context) {
        return com.work.debugplugin.util.DeviceInfo.getProxyStatus(context);
    }

    static String getWebViewInfo(Context context) {
        return com.work.debugplugin.util.DeviceInfo.getUserAgent(context);
    }

    static String getIpAddress(Context context) {
        return com.work.debugplugin.util.DeviceInfo.getIpAddress2(context);
    }

    static String getSystemMemory(Context context) {
        return com.work.debugplugin.util.DeviceInfo.getMemoryInfo2(context);
    }

    static String getJvmMemory() {
        return com.work.debugplugin.util.DeviceInfo.getJvmMemoryInfo();
    }

    static String getAppMemory(Context context) {
        return com.work.debugplugin.util.DeviceInfo.getAppMemoryInfo(context);
    }

    static boolean isNetworkConnected(Context context) {
        return com.work.debugplugin.util.DeviceInfo.isNetworkConnected(context);
    }

    static boolean isWifi(Context context) {
        return com.work.debugplugin.util.DeviceInfo.isWifiOrEthernetConnected(context);
    }
}
