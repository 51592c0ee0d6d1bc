package com.baidu.homework.activity.live.main.view.index;

import android.content.Context;
import android.util.AttributeSet;

/** A course pager whose pages change only by their tabs, not by a swipe. */
public class CustomFixViewPager extends CustomViewPager {
    public CustomFixViewPager(Context context) {
        this(context, null);
    }

    public CustomFixViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrollable(false);
    }
}
