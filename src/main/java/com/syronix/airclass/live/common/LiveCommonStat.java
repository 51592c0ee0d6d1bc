package com.syronix.airclass.live.common;

/** The live room's shared stat state: the lesson being taught and whether the room is paused (1). */
public class LiveCommonStat {
    public static long lessonId;
    public static int paused;

    private LiveCommonStat() {
    }
}
