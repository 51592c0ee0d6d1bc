package signal;

/** One received signal as the debug panel lists it: its number, its content and when it came. */
public class SignalMessage {
    private final int signalType;
    private final String content;
    private final long timestamp;

    public SignalMessage(int signalType, String content, long timestamp) {
        this.signalType = signalType;
        this.content = content;
        this.timestamp = timestamp;
    }

    public int getSignalType() {
        return signalType;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
