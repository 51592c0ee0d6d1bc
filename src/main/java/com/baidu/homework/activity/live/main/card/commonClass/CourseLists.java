package com.baidu.homework.activity.live.main.card.commonClass;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Reads the course list of a server answer into card data, by the answer's JSON field name. */
final class CourseLists {
    private static final Gson GSON = new Gson();

    private CourseLists() {
    }

    static <T> List<T> read(Object answer, String listField, Class<T> itemClass) {
        List<T> items = new ArrayList<>();
        if (answer == null) {
            return items;
        }
        JsonElement tree = GSON.toJsonTree(answer);
        if (!tree.isJsonObject()) {
            return items;
        }
        JsonElement list = ((JsonObject) tree).get(listField);
        if (list == null || !list.isJsonArray()) {
            return items;
        }
        for (JsonElement element : (JsonArray) list) {
            items.add(GSON.fromJson(element, itemClass));
        }
        return items;
    }
}
