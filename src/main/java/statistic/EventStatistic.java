package statistic;

/** One statistics event with its values (key, value, ...), through the app's nlog statistics. */
public final class EventStatistic {
    private EventStatistic() {
    }

    public static void logEvent(String code, String... values) {
        com.dradenor.nlog.statistics.Statistics.INSTANCE.onNlogStatEvent(code, values);
    }
}
