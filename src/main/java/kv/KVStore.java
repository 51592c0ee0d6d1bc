package kv;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The values kept for this run of the app only (cached responses of the home screens). */
public final class KVStore {
    private static final Map<String, String> DEFAULT = new ConcurrentHashMap<>();

    private KVStore() {
    }

    /** The shared map; the grade and city screens read it through the session cache. */
    public static Map<String, String> getDefault() {
        return DEFAULT;
    }
}
