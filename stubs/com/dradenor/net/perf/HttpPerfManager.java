// Stand-in for the maker's request-timing library (com.dradenor.net.perf.HttpPerfManager). Measuring
// requests belongs to the Cronet stack, which is not rebuilt: it keeps the settings it is given.
package com.dradenor.net.perf;

public final class HttpPerfManager {
    private static final HttpPerfManager INSTANCE = new HttpPerfManager();
    private IHttpPerfConfig config;
    private String[] urlRegex = new String[0];
    private String[] forbiddenUrlRegex = new String[0];
    private IHttpPerfCallback callback;

    private HttpPerfManager() {
    }

    public static HttpPerfManager getInstance() {
        return INSTANCE;
    }

    public void initConfig(IHttpPerfConfig perfConfig) {
        config = perfConfig;
    }

    public void init(String[] urls, String[] forbiddenUrls, IHttpPerfCallback perfCallback) {
        urlRegex = urls == null ? new String[0] : urls;
        forbiddenUrlRegex = forbiddenUrls == null ? new String[0] : forbiddenUrls;
        callback = perfCallback;
    }
}
