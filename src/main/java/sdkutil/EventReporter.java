package sdkutil;

import android.content.Context;

import device.info.DeviceIdHelper;

/** The device id the behaviour SDK reports. */
public final class EventReporter {
    private EventReporter() {
    }

    public static String getDeviceId(Context context) {
        return DeviceIdHelper.getDeviceId(context);
    }
}
