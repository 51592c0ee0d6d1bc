package com.baidu.homework.activity.live.video.selfvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** The player's progress bar; its listener hears the user's drags. */
public class PlaybackSeekView extends SeekBar {
    public PlaybackSeekView(Context context) {
        super(context);
    }

    public PlaybackSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekListener(OnSeekBarChangeListener listener) {
        setOnSeekBarChangeListener(listener);
    }

    /** Drops the listener when the player closes. */
    public void clearResource() {
        setOnSeekBarChangeListener(null);
    }
}
