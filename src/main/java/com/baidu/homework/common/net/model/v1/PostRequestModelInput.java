package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request made of a url (a path of the app's host, or a whole http(s) url), its params and
 * its method (0 GET, 1 POST); the answer is parsed into cls, or handed over as its text when cls
 * is null.
 */
public class PostRequestModelInput extends InputBase {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public PostRequestModelInput(String url, Map<String, Object> params, int method, Class<?> cls) {
        __url = url == null ? "" : url;
        __method = method;
        __aClass = cls;
        if (params != null) {
            this.params.putAll(params);
        }
    }

    @Override
    public Map<String, Object> getParams() {
        return new LinkedHashMap<>(params);
    }

    @Override
    public String getUrl() {
        return __url.startsWith("http://") || __url.startsWith("https://") ? __url : super.getUrl();
    }
}
