/*
 * Reads and writes typed settings keyed by enum constants, moving any value still held in a
 * per-namespace SharedPreferences file into PrefsFacade the first time it is read. Each method
 * first hands its arguments to Robust's PatchProxy through changeQuickRedirect and returns that
 * result when it is supported. Otherwise, a getter reads from PrefsFacade when
 * PrefsFacade.isNullValue(key) is true. If not, it looks in the file from getPreferences under the
 * name from getPreferenceKey. A hit in that file is copied through the matching put method and
 * then, except in getObject, removed; a miss falls back to the key's default. Every put method
 * writes only to PrefsFacade, so here the SharedPreferences files are only read or cleared.
 */
package com.baidu.homework.livecommon.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.collection.ArrayMap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedHashSet;
import java.util.Set;

import app.config2.LiveCommonHelper;
import app.kvstore.KvKey;
import app.prefs3.PrefsFacade;

public class LivePreferenceUtils {
    /**
     * Hook passed to PatchProxy at the top of each method; whenever the returned result is
     * supported, that result replaces the method's own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Entries are read and added only inside the class lock, giving one SharedPreferences
     * instance per namespace.
     */
    private static ArrayMap<String, SharedPreferences> preferencesByNamespace = new ArrayMap<>();

    /**
     * Returns the cached SharedPreferences for key's namespace and creates it on first use. The
     * first lookup holds the lock only to read. On a miss the lock is taken again and the map is
     * checked again, so two threads racing on a new namespace both get the instance that the first
     * of them stored.
     */
    public static <T extends DefaultValueInterface> SharedPreferences getPreferences(T key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 14288, new Class[]{DefaultValueInterface.class}, SharedPreferences.class);
        if (result.isSupported) {
            return (SharedPreferences) result.result;
        }
        String namespace = key.getNameSpace();
        SharedPreferences preferences;
        synchronized (LivePreferenceUtils.class) {
            preferences = preferencesByNamespace.get(namespace);
        }
        if (preferences == null) {
            synchronized (LivePreferenceUtils.class) {
                if (preferencesByNamespace.get(namespace) == null) {
                    // The file name is the fixed LivePreference prefix followed by the namespace,
                    // so each namespace gets its own file. MODE_MULTI_PROCESS is the platform flag
                    // that asks for the file to be reloaded when another process has changed it.
                    preferences = LiveCommonHelper.getApplication().getSharedPreferences("com.baidu.homework.LivePreference." + key.getNameSpace(), Context.MODE_MULTI_PROCESS);
                    preferencesByNamespace.put(namespace, preferences);
                } else {
                    preferences = preferencesByNamespace.get(namespace);
                }
            }
        }
        return preferences;
    }

    /**
     * The stored key is the enum constant's name(), so key must be an Enum or this cast throws
     * ClassCastException; getKey() is not used for these files.
     */
    public static <T extends DefaultValueInterface> String getPreferenceKey(T key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 14287, new Class[]{DefaultValueInterface.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return ((Enum)key).name();
    }

    /**
     * 保存long值
     *
     * @param key	key
     * @param value	value
     */
    public static synchronized <T extends DefaultValueInterface> void putLong(T key, long value) {
        if (PatchProxy.proxy(new Object[]{key, new Long(value)}, null, changeQuickRedirect, true, 14290, new Class[]{DefaultValueInterface.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // putLong, putInt and putString are synchronized on the class, the same lock
        // getPreferences uses for its map; putBoolean, putObject and putStringSet take no lock.
        PrefsFacade.putLongFor(key, value);
    }

    /**
     * 根据key获取对应的value，封装成对应的bean
     *
     * @param key	key
     * @param clazz 具体类的class
     * @return Object 可强转为具体bean
     */
    public static <E, T extends DefaultValueInterface> E getObject(T key, Class<E> clazz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, clazz}, null, changeQuickRedirect, true, 14307, new Class[]{DefaultValueInterface.class, Class.class}, Object.class);
        if (result.isSupported) {
            return (E) result.result;
        }
        // When isNullValue reports true, the object comes from PrefsFacade.getTyped with clazz and
        // the SharedPreferences file is not consulted.
        if (PrefsFacade.isNullValue(key)) {
            return PrefsFacade.getTyped(key, clazz);
        }
        SharedPreferences sp = getPreferences(key);
        String keyString = getPreferenceKey(key);
        if (sp.contains(keyString)) {
            // The stored string goes through LiveCommonHelper.fromJson2 with clazz, and the result
            // is copied into PrefsFacade by putObject; unlike the other getters, this one leaves
            // the entry in the file.
            Object value = LiveCommonHelper.fromJson2(sp.getString(keyString, null), clazz);
            // 将旧值写入新存储
            putObject(key, value);
            return (E) value;
        }
        // With no stored entry, the key's default is returned as is, and it may be null.
        return (E) key.getDefaultValue();
    }

    /**
     * 保存任意Object，将obj序列化成Json字符串
     *
     * @param key	key
     * @param object 	Object对象
     */

    public static <T extends DefaultValueInterface> void putObject(T key, Object object) {
        if (PatchProxy.proxy(new Object[]{key, object}, null, changeQuickRedirect, true, 14306, new Class[]{DefaultValueInterface.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        PrefsFacade.putObjectFor(key, object);
    }

    /**
     * 根据key获取对应的value值
     */
    public static <T extends DefaultValueInterface> boolean getBoolean(T key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 14298, new Class[]{DefaultValueInterface.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (PrefsFacade.isNullValue(key)) {
            // In the PrefsFacade branch the result is whatever hasValue(key) returns.
            return PrefsFacade.hasValue(key);
        }

        SharedPreferences sp = getPreferences(key);
        String keyString = getPreferenceKey(key);
        if (sp.contains(keyString)) {
            boolean value = sp.getBoolean(keyString, false);
            // 将旧值写入新存储并删除旧值
            putBoolean(key, value);
            removePreference(key);
            return value;
        }
        // A present default must be a Boolean or this cast throws ClassCastException; with no
        // default the result is false.
        if (key.getDefaultValue() != null) {
            return (Boolean) key.getDefaultValue();
        }
        return false;
    }

    /**
     * 保存boolean
     */
    public static <T extends DefaultValueInterface> void putBoolean(T key, boolean value) {
        if (PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 14299, new Class[]{DefaultValueInterface.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PrefsFacade.putBooleanFor(key, value);
    }

    /**
     * 根据key获取对应的value
     *
     * @param key	key
     * @return Long
     */
    public static <T extends DefaultValueInterface> Long getLong(T key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 14289, new Class[]{DefaultValueInterface.class}, Long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        if (PrefsFacade.isNullValue(key)) {
            return PrefsFacade.getLongFor(key);
        }
        SharedPreferences sp = getPreferences(key);
        String keyString = getPreferenceKey(key);
        if (sp.contains(keyString)) {
            // The fallback 0 is never used here because contains() has already confirmed the
            // entry. The copy calls PrefsFacade.putLongFor directly rather than putLong, so it
            // skips the class lock.
            Long value = sp.getLong(keyString, 0);
            // 将旧值写入新存储并删除旧值
            PrefsFacade.putLongFor(key, value);
            removePreference(key);
            return value;
        }
        if (key.getDefaultValue() != null) {
            return (Long) key.getDefaultValue();
        }
        // With neither a stored value nor a default, the result is 0.
        return 0l;
    }

    /**
     * 保存int值
     *
     * @param key	key
     * @param value	value
     */
    public static synchronized <T extends DefaultValueInterface> void putInt(T key, int value) {
        if (PatchProxy.proxy(new Object[]{key, new Integer(value)}, null, changeQuickRedirect, true, 14293, new Class[]{DefaultValueInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PrefsFacade.putIntFor(key, value);
    }

    /**
     * @param key key
     * @return int
     */
    public static <T extends DefaultValueInterface> int getInt(T key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 14292, new Class[]{DefaultValueInterface.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (PrefsFacade.isNullValue(key)) {
            return PrefsFacade.getIntFor(key);
        }

        SharedPreferences sp = getPreferences(key);
        String keyString = getPreferenceKey(key);
        if (sp.contains(keyString)) {
            int value = sp.getInt(keyString, 0);
            // 将旧值写入新存储并删除旧值
            putInt(key, value);
            removePreference(key);
            return value;
        }
        // A default must be an Integer here; for example, KEY_RC4_LIVE_VERSION, with default
        // Integer 0, yields 0.
        if (key.getDefaultValue() != null) {
            return (Integer) key.getDefaultValue();
        }
        return 0;
    }

    /**
     * 根据key获取对应的value
     *
     * @param key	key
     * @return String
     */
    public static <T extends DefaultValueInterface> String getString(T key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 14295, new Class[]{DefaultValueInterface.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (PrefsFacade.isNullValue(key)) {
            return PrefsFacade.getStringFor(key);
        }

        SharedPreferences sp = getPreferences(key);
        String keyString = getPreferenceKey(key);
        if (sp.contains(keyString)) {
            String value = sp.getString(keyString, null);
            // 将旧值写入新存储并删除旧值
            putString(key, value);
            removePreference(key);
            return value;
        }
        if (key.getDefaultValue() != null) {
            return (String) key.getDefaultValue();
        }
        // An absent key with no default yields null, whereas getStringSet yields an empty set.
        return null;
    }

    /**
     * 保存String字符串
     *
     * @param key	key
     * @param value		String字符串
     */
    public static synchronized <T extends DefaultValueInterface> void putString(T key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, null, changeQuickRedirect, true, 14296, new Class[]{DefaultValueInterface.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        PrefsFacade.putStringFor(key, value);
    }

    /**
     * 保存StringSet
     *
     * @param key			key
     * @param set        StringSet
     */
    public static <T extends DefaultValueInterface> void putStringSet(T key, Set<String> set) {
        if (PatchProxy.proxy(new Object[]{key, set}, null, changeQuickRedirect, true, 14305, new Class[]{DefaultValueInterface.class, Set.class}, Void.TYPE).isSupported) {
            return;
        }
        PrefsFacade.putObjectFor(key, set);
    }

    /**
     * 根据key获取Set<String>集合
     *
     * @param key	key
     * @return Set<String>
     */
    public static <T extends DefaultValueInterface> Set<String> getStringSet(T key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 14304, new Class[]{DefaultValueInterface.class}, Set.class);
        if (result.isSupported) {
            return (Set) result.result;
        }
        if (PrefsFacade.isNullValue(key)) {
            // The value is read back as a raw Set, because putStringSet stores it with
            // putObjectFor like any other object.
            return PrefsFacade.getTyped(key, Set.class);
        }
        SharedPreferences sp = getPreferences(key);
        String keyString = getPreferenceKey(key);
        if (sp.contains(keyString)) {
            Set<String> set = sp.getStringSet(keyString, null);
            // 将旧值写入新存储并删除旧值
            putStringSet(key, set);
            removePreference(key);
            return set;
        }
        if (key.getDefaultValue() != null) {
            return (Set<String>) key.getDefaultValue();
        }
        // A new empty LinkedHashSet is made on each call, so a caller can add to the fallback
        // without affecting later calls.
        return new LinkedHashSet<>();
    }

    /**
     * 清除指定key对应的keyvalue对
     * @param key key
     */
    public static <T extends DefaultValueInterface> void removePreference(T key){
        if (PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 14308, new Class[]{DefaultValueInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clears only the entry in key's namespace file; any copy already in PrefsFacade stays.
        // apply() queues the disk write and returns before the write finishes.
        SharedPreferences preferences = getPreferences(key);
        String keyString = getPreferenceKey(key);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(keyString);
        editor.apply();
    }

    /**
     * Implementations must be enums because getPreferenceKey casts to Enum. getNameSpace picks the
     * file and getDefaultValue supplies the fallback, whose runtime type must match the getter
     * that is called.
     */
    public interface DefaultValueInterface extends KvKey {
        @Override
        Object getDefaultValue();

        @Override
        String getKey();

        @Override
        String getNameSpace();

        @Override
        boolean isUser();
    }

}
