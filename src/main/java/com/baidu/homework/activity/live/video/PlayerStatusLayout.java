package com.baidu.homework.activity.live.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** The layer over a video player that shows while the video loads. */
public class PlayerStatusLayout extends FrameLayout {
    public enum PlayerStatus {
        STATUS_HIDE,
        STATUS_LOADING
    }

    private final ProgressBar loading;

    public PlayerStatusLayout(Context context) {
        this(context, null);
    }

    public PlayerStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loading = new ProgressBar(context);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void setBackGroundColor(int color) {
        setBackgroundColor(color);
    }

    public void showPlayStatus(PlayerStatus status) {
        setVisibility(status == PlayerStatus.STATUS_HIDE ? GONE : VISIBLE);
        loading.setVisibility(status == PlayerStatus.STATUS_LOADING ? View.VISIBLE : View.GONE);
    }
}
