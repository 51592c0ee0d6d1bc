package com.dradenor.yike.dot.util;

import com.google.gson.Gson;

/**
 * JSON to bean and back, with one shared Gson.
 */
public final class GsonUtil {

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    /** The bean, or null when the text is empty or not valid for the type. */
    public static <T> T jsonToBean(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
