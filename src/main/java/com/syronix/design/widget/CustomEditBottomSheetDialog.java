package com.syronix.design.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * The bottom sheet for content with a text field: the window resizes above the soft keyboard, and
 * the sheet opens at least at its peek height (within its height limits).
 */
public class CustomEditBottomSheetDialog extends CustomHeightBottomSheetDialog {
    private final int peekHeight;

    public CustomEditBottomSheetDialog(Context context, int peekHeight, int height, int maxHeight) {
        super(context, height, maxHeight);
        this.peekHeight = peekHeight;
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        int limit = getSheetHeight();
        int peek = limit > 0 ? Math.min(peekHeight, limit) : peekHeight;
        if (peek > 0) {
            view.setMinimumHeight(peek);
        }
        super.setContentView(view, params);
    }
}
