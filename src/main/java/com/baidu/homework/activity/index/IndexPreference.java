package com.baidu.homework.activity.index;

import com.baidu.homework.common.utils.PreferenceUtils;

/** Preference keys of the home screen: the located city code, POI name and address, each with its default value. */
public enum IndexPreference implements PreferenceUtils.DefaultValueInterface {
    KEY_LOCATION_CITY_CODE(0),
    KEY_LOCATION_POI(""),
    KEY_LOCATION_ADDR("");

    private final Object defaultValue;

    IndexPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "IndexPreference";
    }
}
