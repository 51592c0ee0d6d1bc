package taltenex;

import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import zyb.okhttp3.cronet.succ.NetSucPerfEvent;

/**
 * The one store behind every {@link TalteNexRecorder}: request results summed per host until they
 * are reported. A host's record is handed out by {@link #queryEvents} once it holds enough
 * requests or has waited long enough, and is then dropped, as is one marked by
 * {@link #isCollected}.
 */
public final class DownloadTask {
    private static final DownloadTask INSTANCE = new DownloadTask();

    private final Map<String, HostRecord> records = new LinkedHashMap<>();
    private boolean initialized;

    private DownloadTask() {
    }

    public static DownloadTask getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        initialized = true;
    }

    /**
     * Adds one result to its host's record and returns the record with the new sums; null for an
     * event without a host.
     */
    public synchronized NetSucPerfEvent addEvent(NetSucPerfEvent event) {
        if (!initialized) {
            init();
        }
        if (event == null || event.getHost() == null) {
            return null;
        }
        HostRecord record = records.get(event.getHost());
        if (record == null) {
            record = new HostRecord(event.getHost(), event.getInsertTime());
            records.put(event.getHost(), record);
        }
        record.total += event.getTotal();
        record.suc += event.getSuc();
        return record;
    }

    /**
     * Hands the callback the records that hold at least {@code limit} requests or whose first
     * request is at least {@code afterTime} seconds old, and drops them from the store.
     */
    public void queryEvents(long afterTime, int limit, Consumer<List<NetSucPerfEvent>> eventsCallback) {
        List<NetSucPerfEvent> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        synchronized (this) {
            Iterator<HostRecord> it = records.values().iterator();
            while (it.hasNext()) {
                HostRecord record = it.next();
                if (record.total >= limit || now - record.getInsertTime() >= afterTime * 1000L) {
                    result.add(record);
                    it.remove();
                }
            }
        }
        if (eventsCallback != null) {
            eventsCallback.accept(result);
        }
    }

    /** Marks the event's host as reported: its record is dropped. True if one was stored. */
    public synchronized boolean isCollected(NetSucPerfEvent event) {
        return event != null && event.getHost() != null && records.remove(event.getHost()) != null;
    }

    /** One host's sums. */
    private static final class HostRecord extends NetSucPerfEvent {
        private final String host;
        private final long insertTime;
        int total;
        int suc;

        HostRecord(String host, long insertTime) {
            this.host = host;
            this.insertTime = insertTime;
        }

        @Override
        public String getHost() {
            return host;
        }

        @Override
        public int getTotal() {
            return total;
        }

        @Override
        public int getSuc() {
            return suc;
        }

        @Override
        public long getInsertTime() {
            return insertTime;
        }
    }
}
