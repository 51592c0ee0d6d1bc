package flow;

/** Turns the classroom step flows on at start. */
public final class FlowManager {
    private static volatile boolean enabled;

    private FlowManager() {
    }

    public static void init(boolean enable) {
        enabled = enable;
    }
}
