package util;

import com.baidu.homework.common.statistics.StatisticsBase;

/** Reports an order submission that took too long, with its time in ms. */
public final class SubmitReporter {
    private SubmitReporter() {
    }

    public static void reportOvertime(long timeMs) {
        StatisticsBase.onNlogStatEvent("AD_ORDER_SUBMIT_OVERTIME", "time", String.valueOf(timeMs));
    }
}
