package com.baidu.homework.livecommon.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.common.net.model.v1.AppSwitchItem;
import com.baidu.homework.livecommon.util.AppRuntime;

import java.util.List;

import app.config2.LiveCommonHelper;
import config.ConfigKeys;
import configconstants.ConfigScope;
import logging.Logger2;

/**
 * The remote switches that RequestUtil fetches (AppSwitchMatch), kept as JSON in one
 * SharedPreferences file under each switch's key. A switch never saved reads as match 0, except
 * for getSwitchItem, which answers null, and getSwitchOrDefault, which answers the given default.
 */
public class ConfigManager {
    public static final Logger2 logger = new Logger2("ConfigManager", true);
    private static final String PREFS_NAME = "com.baidu.homework.LivePreference.ConfigManager";

    private static SharedPreferences prefs() {
        return LiveCommonHelper.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }

    /** The keys that the fetch of this scope asks for; a fresh list each call, so callers may add. */
    public static List<String> getKeys(ConfigScope scope) {
        return ConfigKeys.keysOf(scope);
    }

    /** Stores the item under the switch's key; a null key (an unknown switch) is ignored. */
    public static void saveItem(ConfigKeys key, AppSwitchItem item) {
        if (key == null || item == null) {
            return;
        }
        prefs().edit().putString(key.key, AppRuntime.getGson().toJson(item)).apply();
    }

    /**
     * The saved item, or a fresh item with match 0 (off) when the switch was never saved or its
     * JSON is unreadable: the start's tasks read it before any fetch has run.
     */
    public static AppSwitchItem getSwitchItem(ConfigKeys key) {
        AppSwitchItem item = savedItem(key);
        return item != null ? item : new AppSwitchItem();
    }

    private static AppSwitchItem savedItem(ConfigKeys key) {
        if (key == null) {
            return null;
        }
        String json = prefs().getString(key.key, null);
        if (json == null) {
            return null;
        }
        try {
            return AppRuntime.getGson().fromJson(json, AppSwitchItem.class);
        } catch (RuntimeException e) {
            logger.e("getSwitchItem", "bad json for " + key.key, e);
            return null;
        }
    }

    public static AppSwitchItem getSwitchOrDefault(ConfigKeys key, AppSwitchItem defaultItem) {
        AppSwitchItem item = savedItem(key);
        return item != null ? item : defaultItem;
    }

    /** The saved item, or a fresh item with match 0 (off). */
    public static AppSwitchItem getConfig(ConfigKeys key) {
        return getSwitchOrDefault(key, new AppSwitchItem());
    }

    public static AppSwitchItem get(ConfigKeys key) {
        return getConfig(key);
    }

    public static AppSwitchItem getConfigSync(ConfigKeys key) {
        return getConfig(key);
    }

    public static AppSwitchItem getSwitch(ConfigKeys key) {
        return getConfig(key);
    }

    public static AppSwitchItem getItem(ConfigKeys key) {
        return getConfig(key);
    }
}
