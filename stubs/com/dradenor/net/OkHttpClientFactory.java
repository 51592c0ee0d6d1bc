// Stand-in for the maker's net library (com.dradenor.net.OkHttpClientFactory): one shared OkHttp
// client; each builder it gives starts from that client's settings.
package com.dradenor.net;

import zyb.okhttp3.OkHttpClient;

public final class OkHttpClientFactory {
    private static final OkHttpClientFactory INSTANCE = new OkHttpClientFactory();
    private final OkHttpClient baseClient = new OkHttpClient();

    private OkHttpClientFactory() {
    }

    public static OkHttpClientFactory getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder createClientBuilder() {
        return baseClient.newBuilder();
    }
}
