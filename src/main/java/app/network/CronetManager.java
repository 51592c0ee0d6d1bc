package app.network;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's entry to its network layer: the hosts to pre-connect, the DNS-over-HTTPS server with
 * its fallback addresses, the cache path, the trusted hosts, the event listener and the request
 * statistics callback. init registers the foreground tracker, which pauses the main task runner
 * while the app is in the background; the DNS-over-HTTPS address lookup starts once init has run
 * and the server is set.
 */
public final class CronetManager {
    /** Pauses in the background and resumes in the foreground (ForegroundTracker). */
    public static final TaskRunner mainTaskRunner = new TaskRunner();

    private static final Set<String> trustedHosts = Collections.synchronizedSet(new HashSet<>());
    private static volatile StatsCallback statsCallback;
    private static volatile String preconnectHosts = "";
    private static volatile String dohUrl = "";
    private static volatile String fallbackIps = "";
    private static volatile String storagePath;
    private static volatile Context context;

    private CronetManager() {
    }

    /**
     * connectors: hosts to pre-connect, ';'-separated; doh: the DNS-over-HTTPS URL template;
     * ips: its fallback addresses, ';'-separated.
     */
    public static synchronized void startWithPreload(String connectors, String doh, String ips) {
        preconnectHosts = connectors == null ? "" : connectors;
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
        storagePath = path;
    }

    public static String getCustomStoragePath() {
        return storagePath;
    }

    public static String getPreconnectHosts() {
        return preconnectHosts;
    }

    public static void setConfig(Listener listener) {
        EventConfig.setConfig(listener);
    }

    public static Listener getConfig() {
        return EventConfig.getConfig();
    }

    public static void setStatsCallback(StatsCallback callback) {
        statsCallback = callback;
    }

    public static StatsCallback getStatsCallback() {
        return statsCallback;
    }

    public static void addTrustedHost(String host) {
        if (host != null && !host.isEmpty()) {
            trustedHosts.add(host);
        }
    }

    public static boolean isTrustedHost(String host) {
        return host != null && trustedHosts.contains(host);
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

    /** Runs the network layer's main tasks; paused while the app is in the background. */
    public static final class TaskRunner {
        private volatile boolean paused;

        public void pause() {
            paused = true;
        }

        public void resume() {
            paused = false;
        }

        public boolean isPaused() {
            return paused;
        }
    }
}
