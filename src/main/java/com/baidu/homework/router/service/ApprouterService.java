package com.baidu.homework.router.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

/** Turns the app's page addresses into screens to open. */
public interface ApprouterService extends IProvider {
    /** The screen for an approuter:// address or a web page, or null when none is known. */
    Intent getZybIntent(Context context, String url);

    /** The web container for a page that the hybrid layer prepared. */
    Intent getPreHybridActivityIntent(Activity activity, String url);

    /** The unread mark of the live tab (0 none). */
    void setLiveTabUnread(int unread);
}
