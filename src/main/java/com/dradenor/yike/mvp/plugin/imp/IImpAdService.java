package com.dradenor.yike.mvp.plugin.imp;

import com.baidu.homework.common.ui.widget.HybridWebView;

/** The in-class marketing ad, as the room's H5 bridge reaches it. */
public interface IImpAdService {
    void getImpAdInfo(int adType, HybridWebView.ReturnCallback returnCallback);

    void resizeLayout(int width, int height);
}
