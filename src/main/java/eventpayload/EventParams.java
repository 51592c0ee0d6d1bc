package eventpayload;

import java.util.LinkedHashMap;

/** The fields of one tracked event as they are stored for upload, in the order they were put. */
public class EventParams extends LinkedHashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    public void putObject(String key, Object value) {
        put(key, value);
    }
}
