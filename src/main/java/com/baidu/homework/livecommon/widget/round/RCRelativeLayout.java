package com.baidu.homework.livecommon.widget.round;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose children are clipped to a rounded rectangle, with an optional stroke
 * drawn on top along the same outline.
 */
public class RCRelativeLayout extends RelativeLayout {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private int strokeWidth;
    private int strokeColor = Color.WHITE;

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokePaint.setStyle(Paint.Style.STROKE);
        setWillNotDraw(false);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (radius <= 0 && strokeWidth <= 0 || w <= 0 || h <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        clipPath.reset();
        rect.set(0, 0, w, h);
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
        if (strokeWidth > 0) {
            float half = strokeWidth / 2f;
            rect.set(half, half, w - half, h - half);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(strokeColor);
            float r = Math.max(0f, radius - half);
            canvas.drawRoundRect(rect, r, r, strokePaint);
        }
    }
}
