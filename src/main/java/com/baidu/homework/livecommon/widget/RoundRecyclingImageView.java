package com.baidu.homework.livecommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.livecommon.util.DensityUtil;

/**
 * A RecyclingImageView (url-bound picture) drawn with rounded corners, 4dp unless set.
 */
public class RoundRecyclingImageView extends RecyclingImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius = DensityUtil.dp2px(getContext(), 4f);

    public RoundRecyclingImageView(Context context) {
        super(context);
    }

    public RoundRecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {
        if (radius <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            super.draw(canvas);
            return;
        }
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
