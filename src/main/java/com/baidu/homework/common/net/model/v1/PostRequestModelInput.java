package com.baidu.homework.common.net.model.v1;

import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A POST to a URL that the caller gives whole (its own server), with the caller's parameters.
 * The response is parsed into cls, or handed back as text when cls is null. stType is the
 * caller's statistics type, kept with the request.
 */
public class PostRequestModelInput extends InputBase implements Serializable {
    public final int stType;
    private final Map<String, Object> params;

    public PostRequestModelInput(String url, Map<String, Object> params, int stType, Class<?> cls) {
        this.__url = url;
        this.__method = 1;
        this.__aClass = cls;
        this.stType = stType;
        this.params = params == null ? new HashMap<String, Object>() : params;
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    /** An absolute URL is used as it is; a path goes to the app's host. */
    @Override
    public String getUrl() {
        if (!TextUtils.isEmpty(__url) && (__url.startsWith("http://") || __url.startsWith("https://"))) {
            return __url;
        }
        return super.getUrl();
    }
}
