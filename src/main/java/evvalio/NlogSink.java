package evvalio;

import com.dradenor.nlog.core.Constants;

/** The service that sends statistics events to the log server. */
public interface NlogSink {
    void onNlogStatEvent(String eventCode, String... ext);

    void onNlogStatEvent(String eventCode, int extCount, String... ext);

    void onNlogEvent(String eventCode, Constants.ActionType actionType);

    void onNlogEvent(String eventCode, Constants.ActionType actionType, String... ext);
}
