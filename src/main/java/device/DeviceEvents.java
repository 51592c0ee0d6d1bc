package device;

/** Default no-op handling of {@link DeviceListener} callbacks. */
public final class DeviceEvents {
    /**
     * Ignores both arguments.
     */
    public static void onDeviceInfoChanged(DeviceListener listener, DeviceInfo deviceInfo) {
    }

    /**
     * Ignores all three arguments.
     */
    public static void onDeviceVolumeChanged(DeviceListener listener, int volume, boolean muted) {
    }
}
