// Stand-in for the maker's library settings (com.dradenor.lib.LibPreference): preference keys of
// the net library; HTTPS says whether the app's hosts are reached over https (off until the server
// turns it on).
package com.dradenor.lib;

import com.baidu.homework.common.utils.PreferenceUtils;

public enum LibPreference implements PreferenceUtils.DefaultValueInterface {
    HTTPS(false);

    private final Object defaultValue;

    LibPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "LibPreference";
    }
}
