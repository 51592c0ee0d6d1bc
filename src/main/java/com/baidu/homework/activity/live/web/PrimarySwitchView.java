/*
 * A HybridWindow that can also be asked to close its primary switch view.
 */
package com.baidu.homework.activity.live.web;

import app.router.HybridWindow;

public interface PrimarySwitchView extends HybridWindow {
    void closePrimarySwitchView();
}
