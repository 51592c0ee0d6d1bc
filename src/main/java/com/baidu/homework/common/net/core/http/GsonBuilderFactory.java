package com.baidu.homework.common.net.core.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** The Gson that the net layer parses responses with. */
public class GsonBuilderFactory {
    private static final Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    public static Gson createBuilder() {
        return GSON;
    }
}
