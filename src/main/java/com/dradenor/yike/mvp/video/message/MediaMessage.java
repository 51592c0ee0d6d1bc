package com.dradenor.yike.mvp.video.message;

import java.util.HashMap;
import java.util.Map;

/**
 * A classroom signal as it comes through the stream channel: its signal number, its place in the
 * room's package sequence and its JSON body.
 */
public class MediaMessage {

    public int sig_no;
    /** Position in the room's signal sequence; later signals have larger ids. */
    public long packageId;
    /** Time the signal was produced, ms. */
    public long time;
    /** The signal's JSON body. */
    public String msg = "{}";
    public String traceId = "";
    /** Version of the signal SDK that produced it. */
    public int sdkVersion;
    /** True for signals made in the app (debug panels), not sent by the room. */
    public boolean isFake;

    private final Map<String, Object> ext = new HashMap<>();

    public Object getExt(String key, Object defaultValue) {
        Object value = ext.get(key);
        return value == null ? defaultValue : value;
    }

    public Map<String, Object> getExts() {
        return ext;
    }

    @Override
    public String toString() {
        return "MediaMessage{sig_no=" + sig_no + ", packageId=" + packageId + ", time=" + time
                + ", traceId='" + traceId + "', msg=" + msg + '}';
    }
}
