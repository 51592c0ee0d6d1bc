package com.baidu.homework.livecommon.event.process;

import com.baidu.homework.common.statistics.StatisticsBase;

/**
 * The main process's end of the hand-off: it sends the events that the live process hands over.
 * The live process keeps nothing of them, so clear() at a room's close has nothing to drop.
 */
public final class EventProcessor {
    private EventProcessor() {
    }

    /** Main process: sends the event. */
    public static void process(String eventName, String[] params) {
        if (eventName == null) {
            return;
        }
        StatisticsBase.onNlogStatEvent(eventName, params == null ? new String[0] : params);
    }

    public static void clear() {
    }
}
