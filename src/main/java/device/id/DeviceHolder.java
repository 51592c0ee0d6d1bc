package device.id;

import app.context.AppHolder;
import device.info.DeviceIdHelper;

/** The stored device id of this install. */
public final class DeviceHolder {
    private DeviceHolder() {
    }

    public static String getDeviceId() {
        return DeviceIdHelper.getDeviceId(AppHolder.getInstance().getApplication());
    }
}
