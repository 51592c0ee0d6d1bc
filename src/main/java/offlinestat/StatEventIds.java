package offlinestat;

import app.stats.StatEvent;

/** Statistics events of the offline (cached) lessons. */
public final class StatEventIds {
    private StatEventIds() {
    }

    /** An offline lesson's room was entered. */
    public static final StatEvent OFFLINE_ENTER = new StatEvent("离线进教室", "OFFLINE_ENTER");
}
