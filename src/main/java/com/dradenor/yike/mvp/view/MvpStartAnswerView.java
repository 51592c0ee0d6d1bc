package com.dradenor.yike.mvp.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 开始答题的倒数：3、2、1 后显示「开始答题」，随后收起并回调结束。
 */
public class MvpStartAnswerView {
    public static final long STEP_MS = 700;

    public interface OnEnd {
        void onEnd();
    }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnEnd onEnd;
    private TextView view;
    private int remaining;

    public MvpStartAnswerView(Activity activity) {
        this.activity = activity;
    }

    public void setOnEnd(OnEnd onEnd) {
        this.onEnd = onEnd;
    }

    public void start() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || view != null) {
            finish();
            return;
        }
        view = new TextView(activity);
        view.setTextColor(Color.WHITE);
        view.setTextSize(48);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.parseColor("#80000000"));
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        remaining = 3;
        tick();
    }

    private void tick() {
        if (view == null) {
            return;
        }
        view.setText(remaining > 0 ? String.valueOf(remaining) : "开始答题");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (remaining > 0) {
                    remaining--;
                    tick();
                } else {
                    finish();
                }
            }
        }, STEP_MS);
    }

    private void finish() {
        handler.removeCallbacksAndMessages(null);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        if (onEnd != null) {
            OnEnd end = onEnd;
            onEnd = null;
            end.onEnd();
        }
    }
}
