package com.syronix.common.web;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

/**
 * A request that a page makes.
 */
public class WebResourceRequest {
    private final Uri url;
    private final String method;
    private final boolean forMainFrame;
    private final Map<String, String> headers;

    public WebResourceRequest(Uri url, String method, boolean forMainFrame, Map<String, String> headers) {
        this.url = url;
        this.method = method;
        this.forMainFrame = forMainFrame;
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
    }

    public static WebResourceRequest from(android.webkit.WebResourceRequest request) {
        return new WebResourceRequest(request.getUrl(), request.getMethod(), request.isForMainFrame(), request.getRequestHeaders());
    }

    public Uri getUrl() {
        return url;
    }
}
