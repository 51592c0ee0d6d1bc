/*
 * Stand-in for the DashVader native core (the cache and download engine that runs in its own
 * library). It tells its log channel the configuration it is started with and the CDN rules,
 * and leaves the lesson and video records to DashVaderProcessClient.
 */
package com.welralix.dashvader;

import org.json.JSONException;
import org.json.JSONObject;

public final class DashVaderAndroid {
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
        messageCallback = callback;
        message("prepared: " + configJson);
    }

    public static void updateCdnList(String rulesJson) {
        message("cdn rules: " + (rulesJson == null ? "" : rulesJson));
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
