package com.syronix.plugin.adapter;

import com.syronix.plugin.AlriLixConfig;

/**
 * Hears how showing an H5 plugin page goes: the page is being shown, it loaded, it failed while
 * loading, or it could not be shown at all. Every method does nothing unless overridden.
 */
public class OnShowAlriLixCurStatusAdapter {

    /** The page's view was placed on the screen and its url starts loading. */
    public void onShowing(AlriLixConfig config) {
    }

    /** The page finished loading. */
    public void onShowSuccess(AlriLixConfig config) {
    }

    /** The page's load failed with the web view's error code. */
    public void onShowError(AlriLixConfig config, String requestMethod, String requestUrl, String errorMsg, int errCode) {
    }

    /** Nothing was shown: no url, or no place to show it. */
    public void onErrorBeforeShow(String requestUrl, String errorMsg) {
    }
}
