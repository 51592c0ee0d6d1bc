// Stand-in for ExoPlayer's download service (com.google.android.exoplayer2.offline.__od_2), under
// the short names its caller uses; the app schedules no downloads through it.
package com.google.android.exoplayer2.offline;

public class __od_2 {

    /** Hears a scheduled download's start. */
    public interface __od_3 {
    }
}
