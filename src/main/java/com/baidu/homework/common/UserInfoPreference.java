package com.baidu.homework.common;

import com.baidu.homework.common.utils.PreferenceUtils;

/** Preference keys of the signed-in user's info, each with its default value. */
public enum UserInfoPreference implements PreferenceUtils.DefaultValueInterface {
    /** The passport session (zybuss) of the signed-in user; empty when signed out. */
    KEY_PASSPORT_ZYBUSS("");

    private final Object defaultValue;

    UserInfoPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "UserInfoPreference";
    }
}
