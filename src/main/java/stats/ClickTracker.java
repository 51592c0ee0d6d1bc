package stats;

import com.baidu.homework.common.statistics.StatisticsBase;

/** Click statistics of the mic plugin. */
public final class ClickTracker {
    private ClickTracker() {
    }

    public static void track(String code) {
        StatisticsBase.onNlogStatEvent(code);
    }
}
