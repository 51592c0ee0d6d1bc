package logcat.send;

import androidx.collection.SimpleArrayMap;

import com.baidu.homework.livecommon.logreport.logcat.model.LogCatModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import logreport.LogConfig;

/**
 * Keeps the logs that did not fit a page, in pages of ten, oldest first, until an upload takes
 * them: takePages lends the oldest pages, resetPages drops the pages that were sent.
 */
public class LogCatSender {
    public static final int PAGE_SIZE = 10;

    private final LogConfig config;
    private final LinkedHashMap<String, List<LogCatModel>> pages = new LinkedHashMap<>();
    private long nextKey;

    public LogCatSender(LogConfig config) {
        this.config = config;
    }

    /** Stores the logs as new pages; over the config's limit, the oldest pages go. */
    public synchronized void sendItems(List<LogCatModel> items) {
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i += PAGE_SIZE) {
            pages.put(String.valueOf(nextKey++), new ArrayList<>(items.subList(i, Math.min(items.size(), i + PAGE_SIZE))));
        }
        int maxPages = Math.max(1, config.limit / PAGE_SIZE);
        Iterator<String> oldest = pages.keySet().iterator();
        while (pages.size() > maxPages && oldest.hasNext()) {
            oldest.next();
            oldest.remove();
        }
    }

    /** Up to count of the oldest pages, left in store. */
    public synchronized SimpleArrayMap<String, List<LogCatModel>> takePages(int count) {
        SimpleArrayMap<String, List<LogCatModel>> out = new SimpleArrayMap<>();
        for (Map.Entry<String, List<LogCatModel>> e : pages.entrySet()) {
            if (out.size() >= count) {
                break;
            }
            out.put(e.getKey(), e.getValue());
        }
        return out;
    }

    /** Drops the given pages: they were sent. */
    public synchronized void resetPages(SimpleArrayMap<String, List<LogCatModel>> sent) {
        if (sent == null) {
            return;
        }
        for (int i = 0; i < sent.size(); i++) {
            pages.remove(sent.keyAt(i));
        }
    }
}
