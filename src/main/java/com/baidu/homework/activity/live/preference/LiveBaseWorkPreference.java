package com.baidu.homework.activity.live.preference;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;

/** Counters and one-time flags of the course screens. */
public enum LiveBaseWorkPreference implements LivePreferenceUtils.DefaultValueInterface {
    KEY_APP_LAUNCH_TIME(0),
    KEY_LIVE_BUYING_USER(false),
    KEY_LIVE_MY_COURSE_GUIDE(false);

    private final Object defaultValue;

    LiveBaseWorkPreference(Object defaultValue) {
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
        return "LiveBaseWorkPreference";
    }

    @Override
    public boolean isUser() {
        return false;
    }
}
