package app.config2;

/**
 * The uid that a playback scheme may pin ("fixuid"): playback requests then load that user's
 * lesson record instead of the signed-in user's. 0 means none is pinned.
 */
public class FixUidConfig {
    private static long fixUid = 0;

    public static long getFixUid() {
        return fixUid;
    }

    public static void setFixUid(long uid) {
        fixUid = uid;
    }

    public static long getUid() {
        return fixUid;
    }
}
