package com.baidu.homework.common.utils;

/**
 * Typed access to one preference key: the type of its default value says how it is stored
 * (Boolean, Integer, Long, String, or any other object as JSON).
 */
public class AssetPathResolver {
    public static Object getValue(PreferenceUtils.DefaultValueInterface key) {
        Object def = key.getDefaultValue();
        if (def instanceof Boolean) {
            return PreferenceUtils.getBoolean(key);
        } else if (def instanceof Integer) {
            return PreferenceUtils.getInt(key);
        } else if (def instanceof Long) {
            return PreferenceUtils.getLong(key);
        } else if (def == null || def instanceof String) {
            return PreferenceUtils.getString(key);
        }
        return PreferenceUtils.getObject(key, def.getClass());
    }

    public static Object getValueAs(PreferenceUtils.DefaultValueInterface key, Class cls) {
        return PreferenceUtils.getObject(key, cls);
    }

    public static void setValue(PreferenceUtils.DefaultValueInterface key, Object value) {
        if (value instanceof Boolean) {
            PreferenceUtils.setBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            PreferenceUtils.setInt(key, (Integer) value);
        } else if (value instanceof Long) {
            PreferenceUtils.setLong(key, (Long) value);
        } else if (value == null || value instanceof String) {
            PreferenceUtils.setString(key, (String) value);
        } else {
            PreferenceUtils.setObject(key, value);
        }
    }
}
