package com.baidu.homework.activity.live.main.teachercard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The home page's recorded lessons; hidden when the page has none. isClicked: opened since shown. */
public class LivePlaybackView extends TextView {
    public boolean isClicked;

    public LivePlaybackView(Context context) {
        super(context);
    }

    public LivePlaybackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> isClicked = true);
    }

    public void setData(String playbackBlock) {
        setText(playbackBlock);
        setVisibility(playbackBlock == null || playbackBlock.isEmpty() ? GONE : VISIBLE);
    }
}
