package app.network;

/** Where the network layer's events go: the listener that the app sets through CronetManager. */
public final class EventConfig {
    private static volatile Listener config;

    private EventConfig() {
    }

    public static Listener getConfig() {
        return config;
    }

    static void setConfig(Listener listener) {
        config = listener;
    }

    /** No fallback tracker is installed in this app. */
    public static FallbackTracker getFallbackTracker() {
        return null;
    }
}
