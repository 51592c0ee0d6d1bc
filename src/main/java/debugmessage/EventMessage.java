package debugmessage;

/** A tracked event (or a failed request, with its code) for the debug panel. */
public class EventMessage {
    public final String key;
    public final String data;
    public final int code;

    public EventMessage(String key, String data) {
        this(key, data, 0);
    }

    public EventMessage(String key, String data, int code) {
        this.key = key;
        this.data = data;
        this.code = code;
    }
}
