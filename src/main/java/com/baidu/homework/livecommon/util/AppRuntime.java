package com.baidu.homework.livecommon.util;

import com.google.gson.Gson;

/**
 * The one Gson that the live code shares for logging, caching and copying beans.
 */
public class AppRuntime {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static Gson getInstance() {
        return GSON;
    }
}
