package com.baidu.homework.livecommon.logcollector.abs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Gathers the lines of one log to upload (a diagnosis report, ...): d, i and e add a line with
 * time, level and tag; collect gives the whole text, headed by the log's title, key and name.
 */
public abstract class AbsLogCollector {
    private final boolean withTime;
    private final String key;
    private final String name;
    private final String title;
    private final List<String> lines = new ArrayList<>();

    public AbsLogCollector(boolean withTime, String key, String name, String title) {
        this.withTime = withTime;
        this.key = key;
        this.name = name;
        this.title = title;
    }

    public void d(String tag, String message) {
        add("D", tag, message);
    }

    private synchronized void add(String level, String tag, String message) {
        String time = withTime ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " : "";
        lines.add(time + level + "/" + tag + ": " + message);
    }

    /** The log's text: "[title] key name" and then one line per entry. */
    public synchronized String collect() {
        StringBuilder sb = new StringBuilder();
        sb.append('[').append(title).append("] ").append(key).append(' ').append(name).append('\n');
        for (String line : lines) {
            sb.append(line).append('\n');
        }
        return sb.toString();
    }
}
