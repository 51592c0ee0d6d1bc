package com.baidu.homework.common.ui;

import android.content.Context;

import com.syronix.widget.CacheHybridWebView;

/** The web view of the home page's web tabs: a CacheHybridWebView drawn in a hardware layer or not. */
public class LiveHomeCacheWebView extends CacheHybridWebView {

    public LiveHomeCacheWebView(Context context, boolean hardwareLayer) {
        super(context, hardwareLayer);
    }
}
