package com.dradenor.yike.mvp.util.deviceperformance;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;

/**
 * Preference keys of the device-performance checks.
 */
public enum MvpDevPerPreference implements LivePreferenceUtils.DefaultValueInterface {
    /** The courseware type of the playback being entered (int). */
    KEY_MVP_COURSE_WARETYPE(0);

    /** Prefix of the per-lesson fast-mode choice (boolean), followed by the lesson id. */
    public static final String KEY_FAST_MODE_PREFIX = "KEY_MVP_FAST_MODE_";

    private final Object defaultValue;

    MvpDevPerPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getKey() {
        return name();
    }

    @Override
    public String getNameSpace() {
        return "MvpDevPerPreference";
    }

    @Override
    public boolean isUser() {
        return false;
    }
}
