package com.dradenor.yike.mvp.util.deviceperformance;

/**
 * Preference keys of the device-performance checks.
 */
public final class MvpDevPerPreference {

    /** The courseware type of the playback being entered (int). */
    public static final String KEY_MVP_COURSE_WARETYPE = "KEY_MVP_COURSE_WARETYPE";
    /** Prefix of the per-lesson fast-mode choice (boolean), followed by the lesson id. */
    public static final String KEY_FAST_MODE_PREFIX = "KEY_MVP_FAST_MODE_";

    private MvpDevPerPreference() {
    }
}
