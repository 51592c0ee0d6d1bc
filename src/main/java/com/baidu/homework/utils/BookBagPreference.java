package com.baidu.homework.utils;

import com.baidu.homework.common.utils.PreferenceUtils;

/** Preference keys of the book bag and its camera, each with its default value. */
public enum BookBagPreference implements PreferenceUtils.DefaultValueInterface {
    /** Whether the camera's facts (flash, focus, picture size) were sent once already. */
    KEY_CAMERA_DEVICE_INFO_SENDED(false);

    private final Object defaultValue;

    BookBagPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "BookBagPreference";
    }
}
