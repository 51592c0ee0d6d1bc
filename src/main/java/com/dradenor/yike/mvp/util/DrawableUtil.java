package com.dradenor.yike.mvp.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Drawables made in code.
 */
public final class DrawableUtil {

    private DrawableUtil() {
    }

    /** A solid rectangle with fully rounded corners of the given radius. */
    public static GradientDrawable generateCircleDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }
}
