package com.baidu.homework.livecommon.base;

import com.syronix.plugin.adapter.OnShowAlriLixCurStatusAdapter;
import com.syronix.plugin.AlriLixConfig;

import logging.Logger2;

/**
 * The H5 plugin status adapter that logs each plugin shown and each plugin that fails before
 * showing; callers override what else they need and call super.
 */
public class StatOnShowH5PluginCurStatusAdapter extends OnShowAlriLixCurStatusAdapter {
    private static final Logger2 L = new Logger2("H5PluginStatus", true);

    @Override
    public void onShowing(AlriLixConfig config) {
        super.onShowing(config);
        L.i("onShowing", config == null ? "null" : String.valueOf(config.url));
    }

    @Override
    public void onErrorBeforeShow(String url, String errMsg) {
        super.onErrorBeforeShow(url, errMsg);
        L.e("onErrorBeforeShow", url, errMsg);
    }
}
