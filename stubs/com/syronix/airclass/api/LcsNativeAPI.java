package com.syronix.airclass.api;

/**
 * Stand-in for the live connection's native library, which hands the room's video settings from
 * the server's connection to the player: how long the player may wait while it caches (ms), and
 * the digital teacher's video times. No native library runs here and no connection has sent
 * either, so both are unset: 0 (the player's own timeout) and none.
 */
public class LcsNativeAPI {

    private LcsNativeAPI() {
    }

    public static long getHDMaxCacheTimeWrapper() {
        return 0L;
    }

    /** The digital teacher's video times (JSON of start to end seconds); null when none were sent. */
    public static String getHDVideoLinkTimeWrapper() {
        return null;
    }
}
