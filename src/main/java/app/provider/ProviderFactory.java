package app.provider;

import android.content.Context;

import app.device.StringProvider;
import app.device.util.DeviceInfo;

/** Makes the device string provider that ProviderCache keeps: the device's Android ID. */
public final class ProviderFactory {
    private ProviderFactory() {
    }

    public static StringProvider create(Context context) {
        return DeviceInfo::getAndroidId;
    }
}
