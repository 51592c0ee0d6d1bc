package com.baidu.homework.common.net;

import com.baidu.homework.common.net.core.HWRequest;

/** Sees each response body before it is parsed, and returns the body to parse. */
public interface INetResponseInterceptor {
    String onResponse(HWRequest<?> request, String response);
}
