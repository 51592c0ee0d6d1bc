package eventlog;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds one log line out of key/value pairs, as a JSON object. */
public class LogEventBuilder {
    private final JSONObject values = new JSONObject();

    public LogEventBuilder add(String key, Object value) {
        try {
            values.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            // A null key gets here and is skipped; a non-finite number gets here and is kept as text.
            if (key != null) {
                try {
                    values.put(key, String.valueOf(value));
                } catch (JSONException ignored) {
                }
            }
        }
        return this;
    }

    public String build() {
        return values.toString();
    }
}
