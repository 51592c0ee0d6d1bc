package com.syronix.router;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.base.ServerHostConfig;
import com.syronix.cache.CacheManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves app routes of web pages. A route "zyb://&lt;module&gt;/page/&lt;page&gt;?query" is the page
 * "/static/hy/&lt;module&gt;/&lt;page&gt;.html?query" on the web host. Resolved routes are kept until the
 * caches are cleared.
 */
public final class RouterManager {
    private static final RouterManager INSTANCE = new RouterManager();
    private final Map<String, String> resolved = new ConcurrentHashMap<>();
    private final Map<String, Long> requestedModules = new ConcurrentHashMap<>();

    private RouterManager() {
    }

    public static RouterManager instance() {
        return INSTANCE;
    }

    /**
     * The module of a route, or null for an address that is not one.
     */
    public static String getModuleName(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl) || !pageUrl.startsWith("zyb:")) {
            return null;
        }
        String host = Uri.parse(pageUrl).getHost();
        return TextUtils.isEmpty(host) ? null : host;
    }

    public String queryRouteBy(String url) {
        String module = getModuleName(url);
        if (module == null) {
            return url;
        }
        String cached = resolved.get(url);
        if (cached != null) {
            return cached;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (path.startsWith("/page/")) {
            path = path.substring("/page/".length());
        } else if (path.startsWith("/")) {
            path = path.substring(1);
        }
        StringBuilder target = new StringBuilder(ServerHostConfig.getHost()).append("/static/hy/").append(module).append('/')
                .append(TextUtils.isEmpty(path) ? "index" : path).append(".html");
        if (!TextUtils.isEmpty(uri.getEncodedQuery())) {
            target.append('?').append(uri.getEncodedQuery());
        }
        String result = target.toString();
        resolved.put(url, result);
        return result;
    }

    /**
     * Marks the module as wanted now; its pages load from the web host.
     */
    public void downloadAtOnce(String moduleName, Runnable onDone) {
        if (!TextUtils.isEmpty(moduleName)) {
            requestedModules.put(moduleName, System.currentTimeMillis());
        }
        if (onDone != null) {
            onDone.run();
        }
    }

    /**
     * Starts over with the routes: resolved routes are dropped.
     */
    public void scheduleSyncTask(String reason) {
        resolved.clear();
    }

    /**
     * Drops the resolved routes and the pages cached on disk (CacheManager's folder).
     */
    public void clearAllCaches() {
        resolved.clear();
        requestedModules.clear();
        CacheManager.getInstance().clear();
    }
}
