package com.baidu.homework.activity.live.main.teachercard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The home page's short lesson videos; hidden when the page has none. */
public class LiveBaseYiKeVideoListView extends TextView {
    public LiveBaseYiKeVideoListView(Context context) {
        super(context);
    }

    public LiveBaseYiKeVideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The block's videos as the server sends them. */
    public void setData(String videoBlock) {
        setText(videoBlock);
        setVisibility(videoBlock == null || videoBlock.isEmpty() ? GONE : VISIBLE);
    }
}
