package app.network;

import android.content.Context;

/**
 * The app's entry to its network layer: the DNS-over-HTTPS server with its fallback addresses and
 * the event listener. init registers the foreground tracker, which pauses the main task runner
 * while the app is in the background; the DNS-over-HTTPS address lookup starts once init has run
 * and the server is set.
 */
public final class CronetManager {
    /** Told of the background and the foreground by ForegroundTracker. */
    public static final TaskRunner mainTaskRunner = new TaskRunner();

    private static volatile String dohUrl = "";
    private static volatile String fallbackIps = "";
    private static volatile Context context;

    private CronetManager() {
    }

    /**
     * connectors: hosts to pre-connect, ';'-separated; doh: the DNS-over-HTTPS URL template;
     * ips: its fallback addresses, ';'-separated.
     */
    public static synchronized void startWithPreload(String connectors, String doh, String ips) {
        dohUrl = doh == null ? "" : doh;
        fallbackIps = ips == null ? "" : ips;
        // The app calls init first: the lookup starts once both the application and the server are known.
        resolveDohServer();
    }

    private static void resolveDohServer() {
        if (context != null && !dohUrl.isEmpty()) {
            new DohResolver(dohUrl, fallbackIps, context).scheduleResolve(0);
        }
    }

    public static void setCustomStoragePath(String path) {
    }

    public static void setConfig(Listener listener) {
        EventConfig.setConfig(listener);
    }

    public static Listener getConfig() {
        return EventConfig.getConfig();
    }

    public static void setStatsCallback(StatsCallback callback) {
    }

    public static void addTrustedHost(String host) {
    }

    /** Once for each application: a repeated call with the same application does nothing. */
    public static synchronized void init(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app == context) {
            return;
        }
        context = app;
        new ForegroundTracker().register(context);
        resolveDohServer();
    }

    /** The network layer's main task runner, told when the app goes to the background and back; it holds no tasks. */
    public static final class TaskRunner {
        public void pause() {
        }

        public void resume() {
        }
    }
}
