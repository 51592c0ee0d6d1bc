package com.baidu.homework.common.net.model.v1.common;

import com.baidu.homework.base.MainThreadHandler;
import com.baidu.homework.common.utils.TextUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One API request: the response class, the path on the host, the method (0 GET, 1 POST) and the
 * parameters that getParams returns. Net sends it; toString gives the full url with its params.
 */
public class InputBase {
    /** Class that the response's "data" is parsed into. */
    public Class<?> __aClass;
    /** Path on the host, such as "/session/submit/getuserinfo". */
    public String __url;
    /** 0 GET, 1 POST (the numbers of Volley's Request.Method). */
    public int __method = 1;
    /** When not -1, the method the request is sent with whatever __method says. */
    public int __forceMethod = -1;
    /** When true, the last answer of the same url is handed to onCacheResponse before the new one. */
    public boolean __needCache;
    /** Alias of the host the path lives on; empty for the app's own server. */
    public String __pid = "";

    private final Map<String, String> extHeaders = new LinkedHashMap<>();

    /** Whether the last answer of the same url is handed to onCacheResponse before the new one. */
    public void setNeedCache(boolean needCache) {
        __needCache = needCache;
    }

    public Map<String, Object> getParams() {
        return new HashMap<>();
    }

    public Map<String, String> getExtHeaders() {
        return extHeaders;
    }

    public void addHeader(String key, String value) {
        extHeaders.put(key, value);
    }

    /** The method the request goes out with. */
    public int getMethod() {
        return __forceMethod != -1 ? __forceMethod : __method;
    }

    /** Host of __pid followed by the path. */
    public String getUrl() {
        String host = MainThreadHandler.isHostValid(__pid);
        return (host == null ? "" : host) + __url;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getUrl()).append('?');
        boolean first = true;
        for (Map.Entry<String, Object> entry : getParams().entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(entry.getKey()).append('=').append(TextUtil.encode(String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }
}
