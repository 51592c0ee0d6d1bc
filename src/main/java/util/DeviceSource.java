package util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Identifiers that the system gives for this device. Each is empty when it can't be read. */
public final class DeviceSource {
    private DeviceSource() {
    }

    /** The device's Android id. */
    public static String getDeviceIdentifier(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The hardware serial number as the build reports it ("unknown" where the system hides it). */
    @SuppressWarnings("deprecation")
    public static String getSerial(Context context) {
        String serial = Build.SERIAL;
        return serial == null ? "" : serial;
    }
}
