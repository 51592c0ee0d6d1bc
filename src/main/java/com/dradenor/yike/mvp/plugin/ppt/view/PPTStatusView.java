package com.dradenor.yike.mvp.plugin.ppt.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The cover over the courseware that tells its state: loading, break, load failure (a tap asks the
 * listener to reload), not started, ended; NORMAL hides it.
 */
public class PPTStatusView extends FrameLayout {
    public static final int LOADING = 1;
    public static final int BREAK = 2;
    public static final int LOAD_FAIL = 3;
    public static final int NOT_START = 4;
    public static final int ENDED = 5;
    public static final int NORMAL = 6;

    /** Asked to load the courseware again after a failure. */
    public interface IReLoadListener {
        void retryLoad();
    }

    private final TextView textView;
    private IReLoadListener listener;
    private View.OnClickListener outerClickListener;
    private int pptStatus = LOADING;

    public PPTStatusView(Context context) {
        this(context, null);
    }

    public PPTStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#F2F4F7"));
        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#666666"));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showPPTStatusView(LOADING, null);
    }

    public void setListener(IReLoadListener listener) {
        this.listener = listener;
    }

    public int getPptStatus() {
        return pptStatus;
    }

    /**
     * A listener set from outside (the control-bar toggle) takes the taps of every state that
     * brings no listener of its own, so a reload or custom action does not outlive its state.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        outerClickListener = l;
        super.setOnClickListener(l);
    }

    /** Shows the state; a click listener given here takes the taps instead of the reload. */
    public void showPPTStatusView(int type, View.OnClickListener clickListener) {
        pptStatus = type;
        switch (type) {
            case LOADING:
                textView.setText("课件加载中…");
                break;
            case BREAK:
                textView.setText("课间休息中，马上回来");
                break;
            case LOAD_FAIL:
                textView.setText("课件加载失败，点击重试");
                break;
            case NOT_START:
                textView.setText("老师还未开始上课");
                break;
            case ENDED:
                textView.setText("本节课已结束");
                break;
            default:
                textView.setText("");
                break;
        }
        setVisibility(type == NORMAL ? GONE : VISIBLE);
        if (clickListener != null) {
            super.setOnClickListener(clickListener);
        } else if (type == LOAD_FAIL) {
            super.setOnClickListener(v -> {
                if (listener != null) {
                    listener.retryLoad();
                }
            });
        } else if (hasOnClickListeners()) {
            super.setOnClickListener(outerClickListener);
        }
    }

    public void release() {
        listener = null;
        setOnClickListener(null);
    }
}
