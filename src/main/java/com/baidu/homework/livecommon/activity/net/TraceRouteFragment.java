package com.baidu.homework.livecommon.activity.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Trace-route page: on a background thread, pings the host with a growing time-to-live (the
 * system ping, one packet each) and lists the address that answers at each hop, until the host
 * itself answers or 30 hops are tried.
 */
public class TraceRouteFragment extends AbsDetailFragment {
    static final int MAX_HOPS = 30;
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([^\\s:]+)");
    private Thread worker;

    @Override
    public void initArguments() {
        super.initArguments();
        adapter.add(new SimpleRecyclerViewBinder.ItemInfo("TraceRoute to " + host, null));
        final String target = host;
        worker = new Thread("TraceRoute") {
            @Override
            public void run() {
                for (int ttl = 1; ttl <= MAX_HOPS && !isInterrupted(); ttl++) {
                    String hop = pingWithTtl(target, ttl);
                    post(ttl + "  " + (hop == null ? "*" : hop));
                    if (hop != null && hop.startsWith("reached")) {
                        break;
                    }
                }
            }
        };
        worker.start();
    }

    /** The address that answered at this hop, "reached ..." when the host answered, or null. */
    static String pingWithTtl(String target, int ttl) {
        Process process = null;
        try {
            process = new ProcessBuilder("ping", "-c", "1", "-W", "2", "-t", String.valueOf(ttl), target)
                    .redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            String hop = null;
            while ((line = reader.readLine()) != null) {
                Matcher from = FROM.matcher(line);
                if (line.contains("ttl=") || line.contains("TTL=")) {
                    return "reached " + target;
                }
                if (from.find()) {
                    hop = from.group(1);
                }
            }
            return hop;
        } catch (IOException e) {
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    private void post(final String line) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.add(new SimpleRecyclerViewBinder.ItemInfo(line, null));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (worker != null) {
            worker.interrupt();
        }
    }
}
