package com.baidu.homework.base;

/**
 * The HTTP client settings that a NetworkConfig hands to the net layer (getHttpClientConfig).
 */
public class RequestConfigs {

    /**
     * One fixed set of client settings, taken when getHttpClientConfig is called.
     */
    public static abstract class RequestConfigSnapshot {
    }
}
