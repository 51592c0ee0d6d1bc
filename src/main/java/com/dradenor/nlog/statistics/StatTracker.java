package com.dradenor.nlog.statistics;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named set of values that several steps of one flow fill in turn (for example the time a
 * verify code was sent and the time it arrived). Trackers live until removed.
 */
public final class StatTracker {

    private static final Map<String, StatTracker> trackers = new HashMap<>();

    private final String name;
    private final Map<String, Object> values = new LinkedHashMap<>();

    private StatTracker(String name) {
        this.name = name;
    }

    public static StatTracker getTracker(String name) {
        synchronized (trackers) {
            StatTracker tracker = trackers.get(name);
            if (tracker == null) {
                tracker = new StatTracker(name);
                trackers.put(name, tracker);
            }
            return tracker;
        }
    }

    public synchronized StatTracker put(String key, Object value) {
        values.put(key, value);
        return this;
    }
}
