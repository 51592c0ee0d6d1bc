/*
 * Resolves the host of a configured URL to IPv4 addresses through the Cronet engine and keeps the
 * result in preferences under "cronet_doh_server_ips". scheduleResolve runs the lookup at once or
 * posts it to the main looper. The asynchronous callback compares the answer with the IP list
 * passed to the constructor. A changed answer is stored with private addresses removed and the
 * rest joined by ';'. An unchanged or null answer overwrites the store with an empty string, and a
 * non-zero code leaves the store untouched. IpCache reads the same preference.
 */
package app.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradenor.org.chromium.net.CronetEngine;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DohResolver {

    private final String url;

    /**
     * A ';'-separated baseline fixed at construction; saves never update it, so every lookup is
     * compared with this same value.
     */
    private final String cachedIps;

    private IpListStore ipStore;

    private RequestCallback dnsResolver;

    private DelayedTaskPoster scheduler;

    DohResolver(@NonNull String url, @NonNull String cachedIps, @NonNull Context context) {
        this.url = url;
        this.cachedIps = cachedIps;
        this.ipStore = new PrefsIpStore(context);
        this.dnsResolver = new CronetDnsResolver();
        this.scheduler = new MainHandlerScheduler();
    }

    @Nullable
    private int[] parseIpv4(String ip) {
        String[] parts = ip.split("\\.");
        if (parts.length < 4) {
            return null;
        }
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Integer.parseInt(parts[i]);
        }
        return result;
    }

    /**
     * 只接受公网IP
     */
    private String joinPublicIps(@NonNull String[] ips) {
        StringBuilder builder = new StringBuilder();
        for (String ip : ips) {
            if (isPrivateAddress(ip)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(';');
            }
            builder.append(ip);
        }
        return builder.toString();
    }

    private void clearIps() {
        ipStore.saveIpList("");
    }

    private void resolveHost() {
        String host = "";
        try {
            host = new URL(url).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // A malformed URL leaves host empty, so no lookup is made.
        if (host.isEmpty()) {
            return;
        }
        dnsResolver.onRequest(host, CronetFlags.DnsQueryType.QueryType_IPv4, new CronetFlags.DnsCallback() {
            @Override
            public void onResult(int code, @Nullable String errorMsg, @Nullable String[] ips) {
                if (code == 0) {
                    if (DohResolver.this.ipsChanged(ips)) {
                        DohResolver.this.saveIps(ips);
                    } else {
                        DohResolver.this.clearIps();
                    }
                }
            }
        });
    }

    private boolean ipsChanged(@Nullable String[] ips) {
        if (ips == null) {
            return false;
        }
        String[] cacheList = cachedIps.split(";");
        if (cacheList.length != ips.length) {
            return true;
        }
        Arrays.sort(cacheList);
        Arrays.sort(ips);
        return !Arrays.equals(cacheList, ips);
    }

    private boolean isPrivateAddress(@NonNull String ip) {
        // An unparseable address counts as private and is dropped.
        int[] ipv4 = parseIpv4(ip);
        if (ipv4 == null) {
            return true;
        }
        int a = ipv4[0];
        if (a == 127) {
            return true;
        }
        if (a == 10) {
            return true;
        }
        int b = ipv4[1];
        if (a == 172 && b >= 16 && b <= 31) {
            return true;
        }
        if (a == 192 && b == 168) {
            return true;
        }
        return a == 169 && b == 254;
    }

    private void saveIps(@NonNull String[] ips) {
        ipStore.saveIpList(joinPublicIps(ips));
    }

    void scheduleResolve(long delayMs) {
        // Only exactly 0 runs the lookup on the calling thread; any other value, negative
        // included, is posted.
        if (delayMs == 0) {
            resolveHost();
        } else {
            scheduler.postDelayed2(() -> resolveHost(), delayMs);
        }
    }

    /**
     * Reads, through its own PrefsIpStore, the list that DohResolver writes, so other code can use
     * it.
     */
    public static class IpCache {
        private IpListStore store;

        IpCache(@NonNull Context context) {
            store = new PrefsIpStore(context);
        }

        @NonNull
        String getIps() {
            return store.get();
        }
    }

    public static class PrefsIpStore implements IpListStore {

        private final Context context;

        PrefsIpStore(Context context) {
            this.context = context;
        }

        @Override
        public void saveIpList(String ip) {
            CronetPrefs.putString2(context, "cronet_doh_server_ips", ip);
        }

        @Override
        public String get() {
            return CronetPrefs.getString2(context, "cronet_doh_server_ips");
        }
    }

    public static class MainHandlerScheduler implements DelayedTaskPoster {
        private MainHandlerScheduler() {
        }

        @Override
        public void postDelayed2(Runnable callback, long delayMs) {
            // Each call creates a new Handler on the main looper, so the lookup starts on the main
            // thread.
            new Handler(Looper.getMainLooper()).postDelayed(callback, delayMs);
        }
    }

    public static class CronetDnsResolver implements RequestCallback {

        private CronetDnsResolver() {
        }

        @Override
        public void onRequest(String host, CronetFlags.DnsQueryType queryType, CronetFlags.DnsCallback callback) {
            // Each request creates its own cached thread pool, which runs the lookup and delivers
            // results through the executor.
            ExecutorService executorService = Executors.newCachedThreadPool();
            Executor executor = command -> executorService.execute(command);
            executorService.execute(() -> {
                CronetEngine cronetEngine = CronetCallFactory.getInstance().getEngine();
                // With no engine available, the callback is never called and the store stays
                // unchanged.
                if (cronetEngine == null) {
                    return;
                }
                CronetEngine.DnsResolver dnsResolver = cronetEngine.newDnsResolver(host, callback::onResult, executor);
                dnsResolver.setSkipZybDnsRules(true);
                dnsResolver.resolveIPv4();
            });
        }
    }
}
