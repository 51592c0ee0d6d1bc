package com.syronix.common;

import app.prefs2.HybridPreferenceUtil;

/**
 * Common switches of the hybrid pages kept in the hybrid preferences.
 */
public enum CommonPreference implements HybridPreferenceUtil.PreferenceKey {
    /** Whether hybrid pages may be served from the offline cache. */
    HYBRID_OPEN_CACHE_SWITCH(true);

    private final Object defaultValue;

    CommonPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "CommonPreference";
    }
}
