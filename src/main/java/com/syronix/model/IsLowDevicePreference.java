package com.syronix.model;

import com.baidu.homework.common.utils.PreferenceUtils;

/** Whether this device was found too weak for the full live room; off until a room finds it so. */
public enum IsLowDevicePreference implements PreferenceUtils.DefaultValueInterface {
    IS_LOW_DEVICE_PREFERENCE(false);

    private final Object defaultValue;

    IsLowDevicePreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "IsLowDevicePreference";
    }
}
