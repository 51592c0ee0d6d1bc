/*
 * Defines the preference keys used by AI accompaniment, each constant holding its own empty
 * HashSet or HashMap as the default value. The key string is the enum name via
 * PreferenceValueUtils, and the namespace is the enum's simple class name, cached after the first
 * call.
 */
package com.dradenor.yike.mvp.plugin.aibanxue;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.PreferenceValueUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.HashSet;

/**
 * AI伴学Preference类
 */
public enum AiBxPreference implements LivePreferenceUtils.DefaultValueInterface {
    // 冰点页面用户点击过不再提醒的课程ID列表
    KEY_AI_BX_ICE_BREAK(new HashSet()),

    // 奖励目标页面用户点击过不再提醒的课次ID列表
    KEY_AI_BX_REWARD_TARGET(new HashSet()),

    KEY_AI_BX_LEAVE(new HashMap<String, String>()),

    KEY_AI_BX_DISTANCE(new HashMap<String, String>());
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each constant returns the same collection instance on every call, so anything that mutates
     * the returned default changes it for later callers.
     */
    private Object defaultValue;

    /**
     * Shared by all constants and filled lazily in getNameSpace.
     */
    static String namespace;

    AiBxPreference(Object defaultValue) {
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
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49821, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The first call stores "AiBxPreference" (the declaring enum's simple name), and later
        // calls return the cached string.
        return namespace == null ? (namespace = getDeclaringClass().getSimpleName()) : namespace;
    }

    @Override
    public boolean isUser() {
        return true;
    }
}
