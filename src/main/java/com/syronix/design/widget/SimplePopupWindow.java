package com.syronix.design.widget;

import android.widget.PopupWindow;

/** The window of a popup menu that shows without animation. */
public class SimplePopupWindow extends PopupWindow {

    public SimplePopupWindow(int width, int height) {
        super(width, height);
    }
}
