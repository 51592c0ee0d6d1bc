package com.baidu.homework.activity.live.base;

import com.baidu.homework.common.ui.widget.HybridWebView;

/** A playback screen that plays the answer animation its page asks for. */
public interface CueSource {
    void startAnswerAnim(HybridWebView.ReturnCallback returnCallback, int timesecond);
}
