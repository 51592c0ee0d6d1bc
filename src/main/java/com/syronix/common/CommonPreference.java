package com.syronix.common;

import app.prefs2.HybridPreferenceUtil;

/**
 * Common switches of the hybrid pages kept in the hybrid preferences.
 */
public enum CommonPreference implements HybridPreferenceUtil.PreferenceKey {
    /** Whether hybrid pages may be served from the offline cache. */
    HYBRID_OPEN_CACHE_SWITCH(true),
    /** Whether live hybrid pages use the new cache (-1: reset, the server's choice applies again). */
    HYBRID_LIVE_USE_NEW_CACHE(0);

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
