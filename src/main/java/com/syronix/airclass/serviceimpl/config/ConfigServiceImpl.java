package com.syronix.airclass.serviceimpl.config;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.base.ServerHostConfig;
import com.syronix.spi.service.config.ConfigService;

/**
 * Answers from the server host setting: the host, and a page path made into a full address on it.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/config/configserviceimpl")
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
