// Stand-in for ExoPlayer's helpers (com.google.android.exoplayer2.util.dys6_2), under the short
// name its caller uses.
package com.google.android.exoplayer2.util;

public final class dys6_2 {

    private dys6_2() {
    }

    /** The value, which the caller knows is not null (castNonNull). */
    public static <T> T PFikckFn(T value) {
        return value;
    }
}
