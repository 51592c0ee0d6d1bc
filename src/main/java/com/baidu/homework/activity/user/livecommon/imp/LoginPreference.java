package com.baidu.homework.activity.user.livecommon.imp;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;

/** Login values that LiveCommonPreference has no key for. */
public enum LoginPreference implements LivePreferenceUtils.DefaultValueInterface {
    KEY_SAVE_PHONE_PASSWORD_NUM("");

    private final Object defaultValue;

    LoginPreference(Object defaultValue) {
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
        return "LoginPreference";
    }

    @Override
    public boolean isUser() {
        return false;
    }
}
