package com.baidu.homework.livecommon.activity.net;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Ping page: tries to reach the host four times on a background thread and lists each try's
 * time, then the summary (sent, received, loss).
 */
public class PingFragment extends AbsDetailFragment {
    static final int COUNT = 4;
    static final int TIMEOUT_MS = 3000;
    private Thread worker;

    @Override
    public void initArguments() {
        super.initArguments();
        adapter.add(new SimpleRecyclerViewBinder.ItemInfo("Ping " + host, null));
        final String target = host;
        worker = new Thread("Ping") {
            @Override
            public void run() {
                int received = 0;
                for (int i = 1; i <= COUNT && !isInterrupted(); i++) {
                    String line;
                    try {
                        InetAddress address = InetAddress.getByName(target);
                        long start = System.currentTimeMillis();
                        boolean ok = address.isReachable(TIMEOUT_MS);
                        long cost = System.currentTimeMillis() - start;
                        if (ok) {
                            received++;
                            line = "seq=" + i + " " + address.getHostAddress() + " time=" + cost + "ms";
                        } else {
                            line = "seq=" + i + " timeout";
                        }
                    } catch (IOException | RuntimeException e) {
                        line = "seq=" + i + " error: " + e.getMessage();
                    }
                    post(line);
                }
                int loss = (COUNT - received) * 100 / COUNT;
                post(COUNT + " sent, " + received + " received, " + loss + "% loss");
            }
        };
        worker.start();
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
