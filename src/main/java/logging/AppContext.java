package logging;

/** Holds the stream engine that is running now, so that other parts can reach it. */
public final class AppContext {
    private static final AppContext INSTANCE = new AppContext();
    private volatile Object engine;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public void setEngine(Object engine) {
        this.engine = engine;
    }
}
