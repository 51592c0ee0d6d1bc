package nlog;

/** Sends a stat event to the app's statistics, with its sample rate in percent and its values. */
public interface NlogStatService {
    void onNlogStatEvent(String eventCode, int extCount, String... ext);
}
