package com.dradenor.yike.mvp.evvelia.mix;

// TODO-DR skeleton
public class StatLogger {

    public static class EnterRoomLog {
    }

    public static class EnterRoomStatCodes {
    }
}
