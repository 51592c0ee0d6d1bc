package com.dradenor.yike.mvp.plugin.net;

import android.view.ViewGroup;

/** Where the network tips go. */
public interface NetTipsRequester {
    ViewGroup getContainer();
}
