package ConfigStore;

import com.baidu.homework.common.statistics.StatisticsBase;

import java.util.ArrayList;
import java.util.List;

/** Page statistics: an event with where the user came from, on which page, plus key/value pairs. */
public final class StatLogger {
    public static final String sourceId = "source_id";
    public static final String typeId = "type_id";

    private StatLogger() {
    }

    /**
     * Logs event id with its from/lastfrom/page values; extra is skipped when empty, and params
     * are further key/value pairs.
     */
    public static void logStat(String id, String from, String lastFrom, String extra, String page, String... params) {
        List<String> values = new ArrayList<>();
        values.add("from");
        values.add(from == null ? "" : from);
        values.add("lastfrom");
        values.add(lastFrom == null ? "" : lastFrom);
        if (extra != null && !extra.isEmpty()) {
            values.add("extra");
            values.add(extra);
        }
        values.add("page");
        values.add(page == null ? "" : page);
        if (params != null) {
            for (String p : params) {
                values.add(p == null ? "" : p);
            }
        }
        StatisticsBase.onNlogStatEvent(id, values.toArray(new String[0]));
    }
}
