package com.baidu.homework.livecommon.event.process;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.baidu.homework.common.statistics.StatisticsBase;

/**
 * Both ends of the hand-off: in the main process it sends the events it is given; in the live
 * process it counts the events handed over since the room opened (clear() when it closes).
 */
public final class EventProcessor {
    private static final Map<String, Integer> HANDED_OVER = new LinkedHashMap<>();

    private EventProcessor() {
    }

    /** Main process: sends the event. */
    public static void process(String eventName, String[] params) {
        if (eventName == null) {
            return;
        }
        StatisticsBase.onNlogStatEvent(eventName, params == null ? new String[0] : params);
    }

    static synchronized void onHandedOver(String eventName) {
        Integer count = HANDED_OVER.get(eventName);
        HANDED_OVER.put(eventName, count == null ? 1 : count + 1);
    }

    public static synchronized int getHandedOverCount(String eventName) {
        Integer count = HANDED_OVER.get(eventName);
        return count == null ? 0 : count;
    }

    public static synchronized List<String> getHandedOverEvents() {
        return new ArrayList<>(HANDED_OVER.keySet());
    }

    public static synchronized void clear() {
        HANDED_OVER.clear();
    }
}
