package deviceid.core;

/** The did last fetched by DidHelper; empty until one has been fetched. */
public final class DeviceIdHelper {
    private static volatile String did = "";

    private DeviceIdHelper() {
    }

    public static String getDid() {
        return did;
    }

    public static void setDid(String value) {
        did = value == null ? "" : value;
    }
}
