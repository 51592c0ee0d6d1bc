package statistics;

/** Click statistics of the playback screens, recorded through the app's nlog statistics. */
public final class Statistics {
    private Statistics() {
    }

    public static void onEvent(String code) {
        com.dradenor.nlog.statistics.Statistics.INSTANCE.onNlogStatEvent(code);
    }
}
