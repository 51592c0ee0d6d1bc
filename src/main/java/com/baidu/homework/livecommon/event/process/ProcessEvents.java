package com.baidu.homework.livecommon.event.process;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.stat.StatEvent;

/**
 * Stat events of the live process that are handed to the main process to be sent (so they go out
 * with the main process's stat session even when the live process dies right after).
 */
public final class ProcessEvents {
    /** The live player drew its first frame. */
    public static final StatEvent PLAYER_FIRST_FRAME = new StatEvent("直播间_播放器_首帧", "LIVE_PLAYER_FIRST_FRAME");

    /** Names of the events above. */
    public static final Set<String> NAMES;

    static {
        Set<String> names = new HashSet<>();
        names.add(PLAYER_FIRST_FRAME.name);
        NAMES = Collections.unmodifiableSet(names);
    }

    private ProcessEvents() {
    }
}
