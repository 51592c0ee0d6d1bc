package logcollector;

import com.baidu.homework.livecommon.logreport.logcat.model.LogCatModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import logreport.LogReporters;

/**
 * Where the app's collected logs meet before upload: named collection tasks (a player's log, with
 * its ids), and submitted log texts (diagnosis reports, ...). uploadLogs hands the texts, tagged
 * with the running tasks' ids, to the default log reporter and uploads them.
 */
public final class LogCollectorHub {
    private static final LogCollectorHub INSTANCE = new LogCollectorHub();

    private final Map<String, Map<String, String>> tasks = new LinkedHashMap<>();
    private final List<String> pending = new ArrayList<>();

    private LogCollectorHub() {
    }

    public static LogCollectorHub getInstance() {
        return INSTANCE;
    }

    /**
     * Starts a named task; keyValues are its ids in pairs (key, value, ...). The filter and
     * callback may be null.
     */
    public synchronized void startTask(String name, Object filter, boolean upload, Object callback, Object... keyValues) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; keyValues != null && i + 1 < keyValues.length; i += 2) {
            params.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        }
        params.put("upload", String.valueOf(upload));
        tasks.put(name, params);
    }

    public synchronized void stopTask(String name) {
        tasks.remove(name);
    }

    public synchronized void submit(String content) {
        if (content != null && !content.isEmpty()) {
            pending.add(content);
        }
    }

    /** Uploads what was submitted; from tells who asked (2: the repair tools page). */
    public void uploadLogs(int from) {
        List<String> texts;
        Map<String, Map<String, String>> running;
        synchronized (this) {
            texts = new ArrayList<>(pending);
            pending.clear();
            running = new LinkedHashMap<>(tasks);
        }
        for (String text : texts) {
            LogCatModel model = new LogCatModel("logcollector", "submit");
            Map<String, String> data = new HashMap<>();
            for (Map<String, String> params : running.values()) {
                data.putAll(params);
            }
            data.put("content", text);
            data.put("from", String.valueOf(from));
            model.setData(data);
            LogReporters.defaultReporter.addLog(model);
        }
        LogReporters.defaultReporter.upload("collector_" + from);
    }

    public synchronized void clear() {
        tasks.clear();
        pending.clear();
    }
}
