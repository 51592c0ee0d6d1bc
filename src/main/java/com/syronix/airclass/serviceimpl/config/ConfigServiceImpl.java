package com.syronix.airclass.serviceimpl.config;

import android.content.Context;

import com.baidu.homework.base.ServerHostConfig;
import com.syronix.spi.service.config.ConfigService;

/**
 * Answers from the server host setting: the host, and a page path made into a full address on it.
 */
public class ConfigServiceImpl implements ConfigService {
    @Override
    public void init(Context context) {
    }

    @Override
    public String getHost() {
        return ServerHostConfig.getHost();
    }

    @Override
    public String getWebViewUrl(String url) {
        return ServerHostConfig.resolveUrl(url == null ? "" : url);
    }
}
