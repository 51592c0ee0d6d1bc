package com.syronix.common;

import app.prefs2.HybridPreferenceUtil;

/**
 * Switches of the hybrid pages kept in the hybrid preferences.
 */
public enum HybridPreferenceKey implements HybridPreferenceUtil.PreferenceKey {
    /** 1 turns on web contents debugging for the app's web views. */
    HYBRID_USE_DEBUGGING_ENABLED(0);

    private final Object defaultValue;

    HybridPreferenceKey(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "HybridPreferenceKey";
    }
}
