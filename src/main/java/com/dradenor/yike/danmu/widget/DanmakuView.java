package com.dradenor.yike.danmu.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A danmaku surface: each added text runs once across the view from right to left, in the next
 * of a few lanes, and is removed when it has left.
 */
public class DanmakuView extends FrameLayout {

    public static final int LANES = 3;
    public static final long DURATION_MS = 6000;

    private int nextLane;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(true);
    }

    /** Sends the text across the view; the own messages are highlighted. */
    public void addDanmaku(CharSequence text, boolean isSelf) {
        final TextView item = new TextView(getContext());
        item.setText(text);
        item.setSingleLine(true);
        item.setTextSize(14);
        item.setTextColor(isSelf ? Color.parseColor("#FFD23D") : Color.WHITE);
        item.setShadowLayer(2, 1, 1, Color.BLACK);
        int laneHeight = getHeight() > 0 ? getHeight() / LANES : 0;
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = laneHeight * nextLane;
        nextLane = (nextLane + 1) % LANES;
        addView(item, lp);
        float from = getWidth();
        item.setTranslationX(from);
        ObjectAnimator animator = ObjectAnimator.ofFloat(item, "translationX", from, -Math.max(from, 600f));
        animator.setDuration(DURATION_MS);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(item);
            }
        });
        animator.start();
    }

    public void clear() {
        removeAllViews();
    }
}
