package com.syronix.airclass.live.plugin.whethercard.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * One bar of the yes/no card's result: a rounded bar standing on the view's bottom padding, its
 * length growing from the shortest to the longest length with the percent of answers (0 to 100),
 * animated to each new value, and the percent written above it.
 */
public class WhetherAnimRateView extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private int bottomPadding;
    private int barGraphWidth = 40;
    private int barGraphMinLength = 20;
    private int barGraphMaxLength = 200;
    private float radius;
    private int percent;
    private float shownPercent;
    private ValueAnimator animator;

    public WhetherAnimRateView(Context context) {
        this(context, null);
    }

    public WhetherAnimRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.parseColor("#FF4CC760"));
        textPaint.setColor(Color.parseColor("#FF333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** The bar's colour as RGB; it is drawn opaque. */
    public void setBarGraphColor(int rgb) {
        barPaint.setColor(0xFF000000 | rgb);
        invalidate();
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
        invalidate();
    }

    public void setmBarGraphWidth(int width) {
        this.barGraphWidth = width;
        invalidate();
    }

    public void setmBarGraphMinLength(int length) {
        this.barGraphMinLength = length;
        invalidate();
    }

    public void setmBarGraphMaxLength(int length) {
        this.barGraphMaxLength = length;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /** Grows or shrinks the bar to the given percent (kept within 0 to 100). */
    public void setCurrentPercentValue(int value) {
        percent = Math.max(0, Math.min(100, value));
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(shownPercent, percent);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shownPercent = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float length = barGraphMinLength + (barGraphMaxLength - barGraphMinLength) * shownPercent / 100f;
        float centerX = getWidth() / 2f;
        float bottom = getHeight() - bottomPadding;
        bar.set(centerX - barGraphWidth / 2f, bottom - length, centerX + barGraphWidth / 2f, bottom);
        canvas.drawRoundRect(bar, radius, radius, barPaint);
        canvas.drawText(Math.round(shownPercent) + "%", centerX, bar.top - textPaint.getTextSize() / 2, textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }
}
