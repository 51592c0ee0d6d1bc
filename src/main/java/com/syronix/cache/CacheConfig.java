package com.syronix.cache;

/**
 * How a hybrid web view uses the web cache for its pages.
 */
public class CacheConfig {
    public enum CacheStrategy {
        /** The cache when it is fresh, else the network. */
        NORMAL,
        /** The cache whenever it holds the resource. */
        FORCE,
        /** Always the network. */
        NO_CACHE
    }
}
