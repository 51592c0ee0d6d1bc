package events;

/** A signal sent from the debug panel's signal test, as the debug channel carries it. */
public class SignTestEvent {
    private final int signalType;
    private final String content;

    public SignTestEvent(int signalType, String content) {
        this.signalType = signalType;
        this.content = content;
    }
}
