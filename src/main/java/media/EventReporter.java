package media;

import android.os.Bundle;

import device.DeviceInfo;

/** Reads a playback device's info (type, min and max volume) from a Bundle; missing values are 0. */
public final class EventReporter implements CueSource<DeviceInfo> {
    public static final String KEY_TYPE = "type";
    public static final String KEY_MIN_VOLUME = "minVolume";
    public static final String KEY_MAX_VOLUME = "maxVolume";

    @Override
    public DeviceInfo fromBundle(Bundle bundle) {
        return new DeviceInfo(bundle.getInt(KEY_TYPE, 0), bundle.getInt(KEY_MIN_VOLUME, 0),
                bundle.getInt(KEY_MAX_VOLUME, 0));
    }
}
