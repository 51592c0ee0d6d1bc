// Stand-in for ExoPlayer's assertions (com.google.android.exoplayer2.util.__od_2), under the short
// names its caller uses.
package com.google.android.exoplayer2.util;

public final class __od_2 {

    private __od_2() {
    }

    /** Throws IllegalStateException when the expression is false (checkState). */
    public static void __od(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
