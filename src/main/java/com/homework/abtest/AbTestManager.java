package com.homework.abtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.homework.abtest.model.ABItemBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import appinfo.AppInfoProvider;

/**
 * The user's A/B experiments. start() asks the experiment host for the experiments of this app,
 * user and device; the answer is kept in the app's preferences, so the last known experiments stay
 * readable through getItem while offline.
 */
public final class AbTestManager {
    private static final String PREFS = "abtest";
    private static final String KEY_ITEMS = "items";
    private static volatile AbTestManager instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile List<ABItemBean> items;
    private boolean debug;
    private String host;
    private AppInfoProvider provider;
    private OnLoaded onLoaded;
    private AbTestCallback onFailed;

    private AbTestManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AbTestManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AbTestManager.class) {
                if (instance == null) {
                    instance = new AbTestManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The experiment of that key, or null when the user is in none.
     */
    public static ABItemBean getItem(String key) {
        AbTestManager manager = instance;
        if (manager == null || key == null) {
            return null;
        }
        for (ABItemBean item : manager.items()) {
            if (key.equals(item.getKey())) {
                return item;
            }
        }
        return null;
    }

    public AbTestManager setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public AbTestManager setHost(String host) {
        this.host = host;
        return this;
    }

    public AbTestManager setProvider(AppInfoProvider provider) {
        this.provider = provider;
        return this;
    }

    public AbTestManager setOnLoaded(OnLoaded onLoaded) {
        this.onLoaded = onLoaded;
        return this;
    }

    public AbTestManager setOnFailed(AbTestCallback onFailed) {
        this.onFailed = onFailed;
        return this;
    }

    public void start() {
        final String url = buildUrl();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<ABItemBean> loaded = parse(fetch(url));
                    store(loaded);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onLoaded != null) {
                                onLoaded.onLoaded(loaded);
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onFailed != null) {
                                onFailed.onFailed(String.valueOf(e.getMessage()));
                            }
                        }
                    });
                }
            }
        }, "abtest");
        thread.setDaemon(true);
        thread.start();
    }

    String buildUrl() {
        Uri.Builder builder = Uri.parse((host != null && host.contains("://") ? "" : (debug ? "http://" : "https://")) + host)
                .buildUpon().appendEncodedPath("abtest/experiments");
        if (provider != null) {
            builder.appendQueryParameter("appId", provider.getAppId())
                    .appendQueryParameter("uid", provider.getUserId())
                    .appendQueryParameter("cuid", provider.getCuid())
                    .appendQueryParameter("channel", provider.getChannel())
                    .appendQueryParameter("grade", provider.getGradeId());
        }
        return builder.build().toString();
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("http " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The answer is {"data": [{"key", "type", "versionId", "value", "experimentId", "correctVersionId"}, ...]}.
     */
    static List<ABItemBean> parse(String json) throws Exception {
        JSONObject root = new JSONObject(json);
        JSONArray array = root.optJSONArray("data");
        List<ABItemBean> result = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            result.add(new ABItemBean(item.optString("key"), item.optString("type"), item.optString("versionId"),
                    item.optString("value"), item.optLong("experimentId"), item.optLong("correctVersionId")));
        }
        return result;
    }

    private void store(List<ABItemBean> loaded) throws Exception {
        JSONArray array = new JSONArray();
        for (ABItemBean item : loaded) {
            array.put(new JSONObject().put("key", item.getKey()).put("type", item.getType())
                    .put("versionId", item.getVersionId()).put("value", item.getValue())
                    .put("experimentId", item.getExperimentId()).put("correctVersionId", item.getCorrectVersionId()));
        }
        prefs().edit().putString(KEY_ITEMS, new JSONObject().put("data", array).toString()).apply();
        synchronized (this) {
            items = Collections.unmodifiableList(loaded);
        }
    }

    private synchronized List<ABItemBean> items() {
        List<ABItemBean> current = items;
        if (current == null) {
            try {
                current = parse(prefs().getString(KEY_ITEMS, "{}"));
            } catch (Exception e) {
                current = new ArrayList<>();
            }
            items = current;
        }
        return current;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public interface OnLoaded {
        void onLoaded(List<ABItemBean> items);
    }
}
