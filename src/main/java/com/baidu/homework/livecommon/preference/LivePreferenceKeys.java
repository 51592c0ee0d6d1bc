package com.baidu.homework.livecommon.preference;

import app.prefs3.KvStore.DefaultValueProvider;

/**
 * Live settings kept in KvStore (getEnumBool/putEnumBool), per user.
 */
public enum LivePreferenceKeys implements DefaultValueProvider {
    /** The eye-protection (warm screen) mode; off until the user turns it on. */
    IS_EYE_PROTECTION_MODE(false);

    private final Object defaultValue;

    LivePreferenceKeys(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
