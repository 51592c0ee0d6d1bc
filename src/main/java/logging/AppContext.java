package logging;

import com.dradenor.zms.engine_stream.ZmsEngine;

/** Holds the stream engine that is running now, so that other parts can reach it. */
public final class AppContext {
    private static final AppContext INSTANCE = new AppContext();
    private volatile ZmsEngine engine;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public static AppContext instance() {
        return INSTANCE;
    }

    public void setEngine(ZmsEngine engine) {
        this.engine = engine;
    }

    /** The running engine; null while none runs. */
    public ZmsEngine engine() {
        return engine;
    }
}
