package com.syronix.airclass.live.playback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

/**
 * The full-screen player's progress bar: a seek bar on a 0..1000 scale that reports a drag as a
 * rate of the whole (0..1) to its listener, start, move and end.
 */
public class PlaybackSeekView extends FrameLayout {
    public static final int MAX = 1000;

    public interface SeekListener {
        void onStartChange(float progressRate);

        void onChangeProgress(float progressRate);

        void onEndChange(float progressRate);

        int calculateSeekPosition(float progressRate);
    }

    protected final SeekBar seekBar;
    protected PopupWindow keyPointPopup;
    private SeekListener listener;
    private boolean dragging;

    public PlaybackSeekView(Context context) {
        this(context, null);
    }

    public PlaybackSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SeekBar(context);
        seekBar.setMax(MAX);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.onChangeProgress(rate(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                if (listener != null) {
                    listener.onStartChange(rate(bar.getProgress()));
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                if (listener != null) {
                    listener.onEndChange(rate(bar.getProgress()));
                }
            }
        });
    }

    private static float rate(int progress) {
        return progress / (float) MAX;
    }

    public void setOnSeekListener(SeekListener listener) {
        this.listener = listener;
    }

    /** Progress in thousandths of the duration. */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public boolean isDragging() {
        return dragging;
    }

    public void dismissKeyPointPopupWindow() {
        if (keyPointPopup != null && keyPointPopup.isShowing()) {
            keyPointPopup.dismiss();
        }
    }

    public void clearResource() {
        dismissKeyPointPopupWindow();
        listener = null;
        seekBar.setOnSeekBarChangeListener(null);
    }
}
