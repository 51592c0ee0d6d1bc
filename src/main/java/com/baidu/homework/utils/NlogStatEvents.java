package com.baidu.homework.utils;

/** Stat event codes of the video picker. */
public final class NlogStatEvents {
    private NlogStatEvents() {
    }

    /** The video picker opens. */
    public static String videoPickOpen() {
        return "VIDEO_PICK_OPEN";
    }

    /** A picked video was taken (state 0) or refused (state 2 with err_no and err_msg). */
    public static String videoPickResult() {
        return "VIDEO_PICK_RESULT";
    }
}
