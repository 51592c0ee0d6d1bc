package recorder;

import java.util.HashMap;
import java.util.Map;

/**
 * What an event recorder adds about the device to every event: extra top-level values, and the
 * geolocation and mobile details sent as extra params when known.
 */
public class DeviceInfo {
    public final Map<String, Object> extra = new HashMap<>();
    public final Map<String, Object> geolocation = new HashMap<>();
    public final Map<String, Object> mobileInfo = new HashMap<>();
}
