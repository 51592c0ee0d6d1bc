package com.dradenor.yike.mvp.util

import android.graphics.drawable.GradientDrawable
import android.view.View
import logging.Logger2

/**
 * State and helpers of the AI lesson's download-page skin.
 */
object AiSkinHelper {
    @JvmField
    val l = Logger2("AiSkin", true)

    @JvmField
    val L = l

    /** Whether the download page has a pre-class skin to apply (set when the skin was loaded). */
    @JvmStatic
    var hasPreSkin: Boolean = false

    /** A rounded background in the skin's colour; radius in pixels. */
    @JvmStatic
    fun setShapeBackground(view: View?, color: String?, radius: Float) {
        if (view == null || color.isNullOrEmpty()) return
        val drawable = GradientDrawable()
        drawable.setColor(ChangeSkinUtil.Color.parseColor(color))
        drawable.cornerRadius = radius
        view.background = drawable
    }
}
