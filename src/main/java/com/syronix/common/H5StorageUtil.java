/*
 * Static key-value store with two tiers: an in-process HashMap for memory values and a private
 * SharedPreferences file named "h5_storage" for persistent ones, each created lazily on first use.
 * Every method first calls PatchProxy.proxy, and when a patch reports isSupported its result is
 * returned instead of running the body. Empty keys are rejected, so readers return "" and writers
 * do nothing. clearAllCaches empties both tiers.
 */
package com.syronix.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.homework.base.AppInitializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

public class H5StorageUtil {

    private static HashMap<String, String> memoryCache;
    public static ChangeQuickRedirect changeQuickRedirect = null;

    public static void putPersistent(String key, String value) {
        // Empty values are dropped as well, so a persistent key is never set to "";
        // removePersistent deletes one instead. apply() writes to disk asynchronously.
        if (PatchProxy.proxy(new Object[]{key, value}, null, changeQuickRedirect, true, 22499, new Class[]{String.class, String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        getPreferences().edit().putString(key, value).apply();
    }

    public static boolean clearAllCaches() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22504, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        clearMemoryCache();
        // Returns the result of clearPersistent, which is true unless a patch supplies another
        // value.
        return clearPersistent();
    }

    public static void initPreferences() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22497, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Called only to load the preferences file ahead of first use; the instance is
            // discarded, and any exception is swallowed so the caller continues.
            getPreferences();
        } catch (Exception e) {
        }

    }

    public static void clearMemoryCache() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22505, new Class[0], Void.TYPE).isSupported || memoryCache == null) {
            return;
        }
        memoryCache.clear();
    }

    public static String getPersistent(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 22498, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // A missing key reads as "", the same as an empty key, so callers see no difference
        // between absent and empty.
        return getPreferences().getString(key, "");
    }

    public static String getMemory(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 22501, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // The map is created lazily here as well as in putMemory.
        if (memoryCache == null) {
            memoryCache = new HashMap<>();
        }
        // containsKey is checked because putMemory accepts null values, so a key stored with null
        // returns null while an absent key returns "".
        if (memoryCache.containsKey(key)) {
            return memoryCache.get(key);
        }
        return "";
    }

    public static void removePersistent(String key) {
        if (PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 22500, new Class[]{String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(key)) {
            return;
        }
        getPreferences().edit().remove(key).apply();
    }

    public static boolean clearPersistent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22506, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        getPreferences().edit().clear().apply();
        return true;
    }

    /**
     * volatile so the double-checked lock in getPreferences shows other threads a fully assigned
     * instance.
     */
    private static volatile SharedPreferences sharedPreferences;

    private static SharedPreferences getPreferences() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22496, new Class[0], SharedPreferences.class);
        if (result.isSupported) {
            return (SharedPreferences) result.result;
        }
        // The unlocked check skips synchronization once the instance exists; the locked check
        // stops two threads from both creating it.
        if (sharedPreferences == null) {
            synchronized (H5StorageUtil.class) {
                if (sharedPreferences == null) {
                    sharedPreferences = AppInitializer.getApplication()
                            .getSharedPreferences("h5_storage", Context.MODE_PRIVATE);
                }
            }
        }
        return sharedPreferences;
    }

    public static void removeMemory(String key) {
        // Returns early when the map was never created, since there is nothing to remove.
        if (PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 22503, new Class[]{String.class}, Void.TYPE).isSupported || memoryCache == null || TextUtils.isEmpty(key)) {
            return;
        }
        memoryCache.remove(key);
    }

    public static void putMemory(String key, String value) {
        // Unlike putPersistent, null and empty values are stored here, and getMemory returns them
        // as they are.
        if (PatchProxy.proxy(new Object[]{key, value}, null, changeQuickRedirect, true, 22502, new Class[]{String.class, String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(key)) {
            return;
        }
        if (memoryCache == null) {
            memoryCache = new HashMap<>();
        }
        memoryCache.put(key, value);
    }
}
