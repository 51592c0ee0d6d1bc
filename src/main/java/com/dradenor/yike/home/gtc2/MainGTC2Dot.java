package com.dradenor.yike.home.gtc2;

/**
 * Event codes and keys of the go-to-class page.
 */
public final class MainGTC2Dot {

    /** The page was created. */
    public static final String GTC_REGISTER = "GTC_REGISTER";
    /** A lesson start was tapped. */
    public static final String GTC_LESSON_START = "GTC_LESSON_START";
    public static final String GTC_LESSON_START_SOURCE = "source";
    public static final String GTC_LESSON_START_TIME = "startTime";
    public static final String GTC_LESSON_START_TRACE = "trace";

    /** Trace id of the current lesson start: the time of the tap. */
    public static String GTC_TRD = "";

    private MainGTC2Dot() {
    }
}
