package com.baidu.homework.common.net.model.v1;

import java.util.Map;

/** A request a page (web or flutter) asks the app to send for it; its answer comes back as text. */
public class WebBundleRequestInput extends PostRequestModelInput {

    public WebBundleRequestInput(String url, Map<String, Object> params, int method) {
        super(url, params, method, null);
    }
}
