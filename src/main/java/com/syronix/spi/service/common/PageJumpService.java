package com.syronix.spi.service.common;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Opens pages by address: web pages and app routes.
 */
public interface PageJumpService extends IProvider {
    Intent createWebIntent(Context context, String url);

    Intent createForceLoginWebIntent(Context context, String url);

    void jump(String url);
}
