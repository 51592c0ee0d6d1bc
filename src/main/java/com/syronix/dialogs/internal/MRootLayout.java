package com.syronix.dialogs.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The root of a dialog's views: title, message, custom view, list and buttons, top to bottom.
 */
public class MRootLayout extends LinearLayout {
    public MRootLayout(Context context) {
        this(context, null);
    }

    public MRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
