package com.syronix.spi.service.common;

import android.content.Context;
import android.content.Intent;

/**
 * Opens pages by address: web pages and app routes.
 */
public interface PageJumpService {
    void init(Context context);

    Intent createWebIntent(Context context, String url);

    Intent createForceLoginWebIntent(Context context, String url);

    void jump(String url);
}
