package eventmodel;

import java.util.ArrayList;
import java.util.List;

import eventpayload.Param;

/** One tracked event as the app records it, before device data is added for upload. */
public class EventData {
    public String eventName;
    public String eventId;
    public String eventCategory;
    public String eventTime;
    public long timestamp;
    public String deviceId;
    /** The first-party device id; used instead of deviceId when set. */
    public String fdId;
    public String pageName;
    public String pageVersion;
    public String sessionId;
    public String msgType;
    public String brand;
    public final List<Param> extraParams = new ArrayList<>();
}
