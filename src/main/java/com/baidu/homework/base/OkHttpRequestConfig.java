package com.baidu.homework.base;

import zyb.okhttp3.OkHttpClient;

/**
 * Client settings given as a built OkHttp client.
 */
public class OkHttpRequestConfig extends RequestConfigs.RequestConfigSnapshot {
    public final OkHttpClient client;

    public OkHttpRequestConfig(OkHttpClient client) {
        this.client = client;
    }
}
