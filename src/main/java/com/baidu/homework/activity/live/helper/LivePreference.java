package com.baidu.homework.activity.live.helper;

import com.baidu.homework.common.utils.PreferenceUtils;

/** The live screens' saved choices: the school city, the school system, the last grade change. */
public enum LivePreference implements PreferenceUtils.DefaultValueInterface {
    KEY_USER_SCHOOL_CITY(""),
    KEY_USER_SCHOOL_CITY_ID(0),
    /** "63-edu-system" or "54-edu-system". */
    KEY_USER_EDUCATIONAL_SYSTEM(""),
    KEY_USER_MIX_EDUCATIONAL_SYSTEM(false),
    /** Seconds since the epoch of the last grade change. */
    KEY_LIVE_LAST_CHANGE_GRADE_TIME(0L),
    KEY_FLUTTER_LOGIN_FAILED(false);

    private final Object defaultValue;

    LivePreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "LivePreference";
    }
}
