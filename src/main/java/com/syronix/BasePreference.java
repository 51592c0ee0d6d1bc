package com.syronix;

import com.baidu.homework.common.utils.PreferenceUtils;

/** Preference keys of the base layer, each with its default value. */
public enum BasePreference implements PreferenceUtils.DefaultValueInterface {
    /** Whether web requests resolve their hosts through HTTP DNS; off until the switch is set. */
    HTTP_DNS_SWITCH(false);

    private final Object defaultValue;

    BasePreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "BasePreference";
    }
}
