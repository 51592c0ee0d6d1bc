package com.baidu.homework.activity.user.preference;

import com.baidu.homework.common.utils.PreferenceUtils;

/** The settings screen's switches: course recommendations on or off. */
public enum UserSettingPreference implements PreferenceUtils.DefaultValueInterface {
    IS_OPEN_COURSE_RECOMMEND(true);

    private final Object defaultValue;

    UserSettingPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "UserSettingPreference";
    }
}
