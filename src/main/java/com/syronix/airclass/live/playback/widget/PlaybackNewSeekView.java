package com.syronix.airclass.live.playback.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The progress bar of the newer playback pages: the lesson bar with exercise marks, {@link PlaybackMathSeekView}. */
public class PlaybackNewSeekView extends PlaybackMathSeekView {
    public PlaybackNewSeekView(Context context) {
        super(context);
    }

    public PlaybackNewSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
