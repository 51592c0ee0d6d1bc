package com.dradenor.yike.mvp.plugin.common.util;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.PreferenceValueUtils;

/**
 * 教室里学生的实名（进入教室时记下的昵称）。
 */
public enum RealNamePerPreference implements LivePreferenceUtils.DefaultValueInterface {
    KEY_REAL_NAME("");

    private final Object defaultValue;

    RealNamePerPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static void setRealname(String name) {
        LivePreferenceUtils.putString(KEY_REAL_NAME, name);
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
        return getDeclaringClass().getSimpleName();
    }

    /** Kept per user. */
    @Override
    public boolean isUser() {
        return true;
    }
}
