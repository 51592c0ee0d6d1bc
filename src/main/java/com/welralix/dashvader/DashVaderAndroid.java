/*
 * Stand-in for the DashVader native core (the cache and download engine that runs in its own
 * library). It keeps the core's configuration and CDN rules in memory, answers its log channel,
 * and leaves the lesson and video records to DashVaderProcessClient.
 */
package com.welralix.dashvader;

import org.json.JSONException;
import org.json.JSONObject;

public final class DashVaderAndroid {
    private static volatile String config;
    private static volatile String cdnRules = "";
    private static volatile MessageCallback messageCallback;

    private DashVaderAndroid() {
    }

    /**
     * The core's configuration: platform, data folder, database name and extra settings.
     */
    public static String createCoreConfigJson(String platform, String dataDir, String dbName, String extra) {
        JSONObject json = new JSONObject();
        try {
            json.put("platform", platform);
            json.put("dataDir", dataDir);
            json.put("dbName", dbName);
            json.put("extra", extra);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    /**
     * Starts the core with its configuration; its messages go to the callback.
     */
    public static void prepare(String configJson, MessageCallback callback) {
        config = configJson;
        messageCallback = callback;
        message("prepared: " + configJson);
    }

    public static boolean isPrepared() {
        return config != null;
    }

    public static void updateCdnList(String rulesJson) {
        cdnRules = rulesJson == null ? "" : rulesJson;
        message("cdn rules: " + cdnRules.length());
    }

    public static String getCdnList() {
        return cdnRules;
    }

    static void message(String text) {
        MessageCallback callback = messageCallback;
        if (callback != null) {
            callback.onMessage(text);
        }
    }

    /**
     * A message of the core; the answer is its status code, 0 for handled.
     */
    public interface MessageCallback {
        int onMessage(String message);
    }
}
