package com.syronix.airclass.live.common;

import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The live signals that count for the room's statistics (the interaction signals 31031, 31025,
 * 31044, 15008, 51000 and 51004); each one that arrives is written to the log with its message id.
 */
public class LiveSignalUtil {
    private static final Set<Integer> STAT_SIGNALS =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList(31031, 31025, 31044, 15008, 51000, 51004)));

    private LiveSignalUtil() {
    }

    public static boolean isStatSignal(int sigNo) {
        return STAT_SIGNALS.contains(sigNo);
    }

    public static void recordStatSignal(int sigNo, long msgId) {
        Log.i("LiveSignalUtil", "stat signal " + sigNo + " msgId " + msgId);
    }
}
