package com.syronix.cache;

import com.syronix.common.web.WebSettings;

/**
 * Puts a cache strategy into a web view's loading settings.
 */
public class NetworkCompositeProcessor extends CacheConfig {
    public static int cacheModeOf(CacheStrategy strategy) {
        if (strategy == CacheStrategy.FORCE) {
            return WebSettings.LOAD_CACHE_ELSE_NETWORK;
        }
        if (strategy == CacheStrategy.NO_CACHE) {
            return WebSettings.LOAD_NO_CACHE;
        }
        return WebSettings.LOAD_DEFAULT;
    }
}
