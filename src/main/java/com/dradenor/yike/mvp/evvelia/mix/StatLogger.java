package com.dradenor.yike.mvp.evvelia.mix;

/**
 * 进教室流程的日志和统计入口。
 */
public class StatLogger {
    private StatLogger() {
    }

    /** The entry-flow log. */
    public static class EnterRoomLog extends app.log4.EnterRoomLog {
    }

    /** The entry-flow stat events and their report. */
    public static class EnterRoomStatCodes extends app.log4.EnterRoomStatCodes {
    }
}
