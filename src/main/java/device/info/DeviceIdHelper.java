package device.info;

import android.content.Context;

public class DeviceIdHelper {
    /**
     * Returns the stored cached value, not the deviceId field; the placeholder also applies when
     * the context is null and nothing is cached yet.
     */
    public static String getDeviceId(Context context) {
        DeviceInfo deviceInfo = DeviceInfoCache.getDeviceInfo(context);
        // Falls back to a fixed placeholder id when nothing has been stored yet
        return (deviceInfo == null || text.StringValidator.isEmpty(deviceInfo.getCachedValue())) ? "ffffffffffffffffffffffff" : deviceInfo.getCachedValue();
    }

    @Deprecated
    public static String getLegacyDeviceId(Context context) {
        // Gives the same result as getDeviceId.
        return getDeviceId(context);
    }
}
