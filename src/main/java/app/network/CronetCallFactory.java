package app.network;

import com.dradenor.org.chromium.net.CronetEngine;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import zyb.okhttp3.OkHttpClient;
import zyb.okhttp3.Request;
import zyb.okhttp3.WebSocket;
import zyb.okhttp3.WebSocketListener;

/**
 * Holds the network layer's scheduler (one daemon thread) and the Cronet engine. No engine is
 * started here: getEngine answers null and create makes no web socket, and the callers go on
 * without one.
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
