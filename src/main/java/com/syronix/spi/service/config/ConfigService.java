package com.syronix.spi.service.config;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The web host and the full address of a web page path.
 */
public interface ConfigService extends IProvider {
    String getHost();

    String getWebViewUrl(String url);
}
