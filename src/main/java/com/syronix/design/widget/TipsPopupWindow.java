package com.syronix.design.widget;

import android.widget.PopupWindow;

/** The window that shows a tips bubble (UxcTipsView) under its anchor. */
public class TipsPopupWindow extends PopupWindow {

    public TipsPopupWindow(int width, int height) {
        super(width, height);
    }
}
