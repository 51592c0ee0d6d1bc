package com.syronix.spi.service.config;

import android.content.Context;

/**
 * The web host and the full address of a web page path.
 */
public interface ConfigService {
    void init(Context context);

    String getHost();

    String getWebViewUrl(String url);
}
