package com.syronix.common.web;

import java.io.InputStream;
import java.util.Map;

/**
 * The answer to a page's request: its type, encoding, status and body.
 */
public class WebResourceResponse {
    private String mimeType;
    private String encoding;
    private int statusCode = 200;
    private String reasonPhrase = "OK";
    private Map<String, String> responseHeaders;
    private InputStream data;

    public WebResourceResponse() {
    }

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }

    public static WebResourceResponse from(android.webkit.WebResourceResponse response) {
        if (response == null) {
            return null;
        }
        WebResourceResponse result = new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
        result.setStatusCodeAndReasonPhrase(response.getStatusCode(), response.getReasonPhrase());
        result.setResponseHeaders(response.getResponseHeaders());
        return result;
    }

    public android.webkit.WebResourceResponse toSystem() {
        android.webkit.WebResourceResponse response = new android.webkit.WebResourceResponse(mimeType, encoding, data);
        response.setStatusCodeAndReasonPhrase(statusCode, reasonPhrase);
        if (responseHeaders != null) {
            response.setResponseHeaders(responseHeaders);
        }
        return response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase) {
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }

    public void setResponseHeaders(Map<String, String> headers) {
        this.responseHeaders = headers;
    }
}
