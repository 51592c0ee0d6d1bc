package com.baidu.homework.livecommon.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The larger tab icon of the tab-bar test group 2: same badges, a 28dp icon. */
public class NewTextViewWithPoint extends TextViewWithPoint {

    public NewTextViewWithPoint(Context context) {
        super(context);
    }

    public NewTextViewWithPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewTextViewWithPoint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getIconSizeDp() {
        return 28;
    }
}
