package com.baidu.homework.activity.user;

import com.baidu.homework.common.utils.PreferenceUtils;

/** The user screens' switches: SMS-code login instead of the password, and the profile tip shown. */
public enum UserPreference implements PreferenceUtils.DefaultValueInterface {
    USE_VERIFY_CODE_LOGIN(false),
    IS_COMPLETED_INFO_TIPS_SHOW(false);

    private final Object defaultValue;

    UserPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "UserPreference";
    }
}
