package com.baidu.homework.activity.live.main.teachercard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The home page's recorded lessons; hidden when the page has none. */
public class LivePlaybackView extends TextView {
    public LivePlaybackView(Context context) {
        super(context);
    }

    public LivePlaybackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String playbackBlock) {
        setText(playbackBlock);
        setVisibility(playbackBlock == null || playbackBlock.isEmpty() ? GONE : VISIBLE);
    }
}
