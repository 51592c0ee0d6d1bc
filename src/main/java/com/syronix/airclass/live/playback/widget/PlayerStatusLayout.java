package com.syronix.airclass.live.playback.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The layer over a replay's player: hidden while the video plays, a spinner while it loads, and a
 * message with a retry button when it failed. The retry button hands on to the click listener;
 * each status shown is told to the status listener.
 */
public class PlayerStatusLayout extends FrameLayout {

    public enum Status {
        STATUS_HIDE, STATUS_LOADING, STATUS_ERROR
    }

    /** Told each status that the layer shows. */
    public interface StatusListener {
        void onStatusChanged(Status status);
    }

    private final ProgressBar loadingView;
    private final LinearLayout errorView;
    private final TextView errorText;
    private StatusListener statusListener;

    public PlayerStatusLayout(Context context) {
        this(context, null);
    }

    public PlayerStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        errorView = new LinearLayout(context);
        errorView.setOrientation(LinearLayout.VERTICAL);
        errorView.setGravity(Gravity.CENTER_HORIZONTAL);
        errorText = new TextView(context);
        errorText.setTextColor(Color.WHITE);
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        errorText.setText("视频加载失败");
        errorView.addView(errorText);
        TextView retry = new TextView(context);
        retry.setText("点击重试");
        retry.setTextColor(Color.parseColor("#FFFF6A00"));
        retry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        retry.setPadding(0, dp(12), 0, 0);
        errorView.addView(retry);
        addView(errorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showPlayStatus(Status.STATUS_HIDE);
    }

    /** The teaching type of the lesson: a math lesson (any type but 0) names the lesson in its message. */
    public void setType(int teachingType) {
        errorText.setText(teachingType == 0 ? "视频加载失败" : "课程视频加载失败");
    }

    /** The retry click, and the listener of the statuses shown. */
    public void setListener(OnClickListener retryListener, StatusListener statusListener) {
        errorView.setOnClickListener(retryListener);
        this.statusListener = statusListener;
    }

    public void showPlayStatus(Status status) {
        setVisibility(status == Status.STATUS_HIDE ? GONE : VISIBLE);
        loadingView.setVisibility(status == Status.STATUS_LOADING ? View.VISIBLE : View.GONE);
        errorView.setVisibility(status == Status.STATUS_ERROR ? View.VISIBLE : View.GONE);
        setBackgroundColor(status == Status.STATUS_ERROR ? Color.parseColor("#CC000000") : Color.TRANSPARENT);
        if (statusListener != null) {
            statusListener.onStatusChanged(status);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
