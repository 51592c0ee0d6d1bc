package app.network;

import com.dradenor.org.chromium.net.CronetEngine;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import zyb.okhttp3.OkHttpClient;
import zyb.okhttp3.Request;
import zyb.okhttp3.WebSocket;
import zyb.okhttp3.WebSocketListener;

/**
 * Holds the Cronet engine and the network layer's scheduler. The Cronet native engine is not part
 * of this build, so there is no engine: lookups and calls that need one are skipped, as the
 * callers allow.
 */
public final class CronetCallFactory {
    private static final CronetCallFactory INSTANCE = new CronetCallFactory();

    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "cronet-scheduler");
        thread.setDaemon(true);
        return thread;
    });
    private volatile CronetEngine engine;

    private CronetCallFactory() {
    }

    public static CronetCallFactory getInstance() {
        return INSTANCE;
    }

    /** The engine, or null when none is running. */
    public CronetEngine getEngine() {
        return engine;
    }

    public ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    /** A web socket over the engine; null when there is no engine. */
    public WebSocket create(OkHttpClient client, Request request, WebSocketListener listener) {
        return null;
    }
}
