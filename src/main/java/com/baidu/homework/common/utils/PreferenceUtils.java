package com.baidu.homework.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.common.net.core.http.GsonBuilderFactory;

import app.kvstore.KvKey;

/**
 * The app's preferences: each key is an enum constant whose getNameSpace names its file and whose
 * getDefaultValue is what a read gives before anything was set.
 */
public class PreferenceUtils {
    /** A preference key: an enum constant with its file and default value. */
    public interface DefaultValueInterface extends KvKey {
        @Override
        Object getDefaultValue();

        @Override
        String getNameSpace();

        @Override
        default String getKey() {
            return ((Enum<?>) this).name();
        }

        @Override
        default boolean isUser() {
            return false;
        }

        /** The stored value, typed as the default value is. */
        default Object get() {
            return AssetPathResolver.getValue(this);
        }

        default Object get(Class cls) {
            return AssetPathResolver.getValueAs(this, cls);
        }

        default void set(Object value) {
            AssetPathResolver.setValue(this, value);
        }
    }

    /** The preferences file of the given name. */
    public static SharedPreferences fetchPreference(String name) {
        return AppInitializer.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs(KvKey key) {
        return fetchPreference("com.baidu.homework.Preference." + key.getNameSpace());
    }

    public static boolean getBoolean(KvKey key) {
        Object def = key.getDefaultValue();
        return prefs(key).getBoolean(key.getKey(), def instanceof Boolean && (Boolean) def);
    }

    public static void setBoolean(KvKey key, boolean value) {
        prefs(key).edit().putBoolean(key.getKey(), value).apply();
    }

    public static String getString(KvKey key) {
        Object def = key.getDefaultValue();
        return prefs(key).getString(key.getKey(), def == null ? null : String.valueOf(def));
    }

    public static void setString(KvKey key, String value) {
        prefs(key).edit().putString(key.getKey(), value).apply();
    }

    public static int getInt(KvKey key) {
        Object def = key.getDefaultValue();
        return prefs(key).getInt(key.getKey(), def instanceof Number ? ((Number) def).intValue() : 0);
    }

    public static void setInt(KvKey key, int value) {
        prefs(key).edit().putInt(key.getKey(), value).apply();
    }

    public static long getLong(KvKey key) {
        Object def = key.getDefaultValue();
        return prefs(key).getLong(key.getKey(), def instanceof Number ? ((Number) def).longValue() : 0L);
    }

    public static void setLong(KvKey key, long value) {
        prefs(key).edit().putLong(key.getKey(), value).apply();
    }

    /** The value stored by setObject, read back from JSON; the default value when none is stored. */
    @SuppressWarnings("unchecked")
    public static <E> E getObject(KvKey key, Class<E> cls) {
        String json = prefs(key).getString(key.getKey(), null);
        if (json == null) {
            return (E) key.getDefaultValue();
        }
        return GsonBuilderFactory.createBuilder().fromJson(json, cls);
    }

    public static void setObject(KvKey key, Object value) {
        prefs(key).edit().putString(key.getKey(), GsonBuilderFactory.createBuilder().toJson(value)).apply();
    }
}
