// Stand-in for the maker's JSON helpers (com.dradenor.gson.GsonUtils), on real Gson. The "safe"
// reads give null instead of throwing for empty or malformed text.
package com.dradenor.gson;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class GsonUtils {
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    public static <T> T fromJsonSafe(String json, Class<T> classOfT) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, classOfT);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T fromJsonSafe(String json, Type typeOfT) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, typeOfT);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
