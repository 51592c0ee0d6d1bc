package com.dradenor.yike.mvp.util

import android.graphics.drawable.GradientDrawable

/**
 * Backgrounds drawn in code.
 */
object BgDrawableUtil {
    /** A rounded rectangle of the colour, with a stroke when strokeWidth is above 0. */
    fun createGradientBackground(color: Int, radius: Float, strokeWidth: Int, strokeColor: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(color)
        drawable.cornerRadius = radius
        if (strokeWidth > 0) drawable.setStroke(strokeWidth, strokeColor)
        return drawable
    }
}
