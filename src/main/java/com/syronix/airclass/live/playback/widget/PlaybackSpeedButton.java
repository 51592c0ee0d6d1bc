package com.syronix.airclass.live.playback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.base.ResultCallback;

/**
 * The playback speed button: each press moves to the next speed (1.0, 1.25, 1.5, 2.0, 0.5, 0.75,
 * then round again), shows it and hands it to the pressed callback.
 */
public class PlaybackSpeedButton extends TextView implements View.OnClickListener {
    private static final float[] SPEEDS = {1.0f, 1.25f, 1.5f, 2.0f, 0.5f, 0.75f};
    private int speedIndex = 0;
    private ResultCallback<Float> speedPressed;

    public PlaybackSpeedButton(Context context) {
        this(context, null);
    }

    public PlaybackSpeedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateSpeedText(SPEEDS[speedIndex] + "X");
        setOnClickListener(this);
    }

    public void setSpeedPressed(ResultCallback speedPressed) {
        this.speedPressed = speedPressed;
    }

    public float getPlaySpeed() {
        return SPEEDS[speedIndex];
    }

    public void updateSpeedText(String text) {
        setText(text);
    }

    @Override
    public void onClick(View v) {
        speedIndex = (speedIndex + 1) % SPEEDS.length;
        updateSpeedText(SPEEDS[speedIndex] + "X");
        if (speedPressed != null) {
            speedPressed.callback(SPEEDS[speedIndex]);
        }
    }

    public void clearResource() {
        speedPressed = null;
        setOnClickListener(null);
    }
}
