package com.baidu.homework.livecommon.base;

import com.syronix.page.fragment.BaseCacheHybridFragment;

/**
 * The cache-hybrid (web page) fragment that the live tabs (find, user center, main) extend.
 * resume and pause bring the page to the front or send it to the back, for a tab that is shown
 * or hidden without its own onResume or onPause.
 */
public class LiveBaseCacheHybridFragment extends BaseCacheHybridFragment {

    public void resume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void pause() {
        if (webView != null) {
            webView.onPause();
        }
    }
}
