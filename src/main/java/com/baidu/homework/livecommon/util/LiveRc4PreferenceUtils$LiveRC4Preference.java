/*
 * Enum keys for one preference namespace: a flag that defaults to Boolean false and a value that
 * defaults to Integer 0, which match the casts in getBoolean and getInt of LivePreferenceUtils.
 * The namespace is the simple name of the declaring class, computed on first call and cached in a
 * static field shared by both constants, so both keys use the same SharedPreferences file.
 */
package com.baidu.homework.livecommon.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public enum  LiveRc4PreferenceUtils$LiveRC4Preference implements LivePreferenceUtils.DefaultValueInterface {

    KEY_RC4_DATA_MIGRATIONS(false),
    KEY_RC4_LIVE_VERSION(0);

    public static ChangeQuickRedirect changeQuickRedirect;
    private Object defaultValue;
    static String namespace = null;

    LiveRc4PreferenceUtils$LiveRC4Preference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getKey() {
        return PreferenceValueUtils.getEnumName(this);
    }

    @Override
    public String getNameSpace() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14322, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (namespace == null) {
            namespace = getDeclaringClass().getSimpleName();
        }
        return namespace;
    }

    @Override
    public boolean isUser() {
        return PreferenceValueUtils.isStoredAsEnum(this);
    }
}
