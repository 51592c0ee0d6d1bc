package debugmessage;

/** A status change (key and its new status) for the debug panel. */
public class StatusMessage {
    public final int status;
    public final String key;

    public StatusMessage(int status, String key) {
        this.status = status;
        this.key = key;
    }
}
