package media.monitor;

/** Receives the player's stutter samples for the media monitor. */
public interface StateListener {
    void callBack(MediaMonitorData data);
}
