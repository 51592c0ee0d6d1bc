package com.dradenor.course_ai.container;

// TODO-DR skeleton
public class StatLogger {

    public static class EnterRoomLog {
    }

    public static class EnterRoomStatCodes {
    }
}
