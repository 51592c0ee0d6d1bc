package com.syronix.yike.book.webfloat.shadow

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The float window's frame: its content is clipped to a rounded rectangle whose four corners can
 * each have their own radius (in px), so a window docked at a screen edge keeps that side square.
 */
class ShadowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val radii = FloatArray(8)
    private val clipPath = Path()
    private val bounds = RectF()

    init {
        setWillNotDraw(false)
    }

    fun setSpecialCorner(leftTop: Int, rightTop: Int, leftBottom: Int, rightBottom: Int) {
        radii[0] = leftTop.toFloat(); radii[1] = leftTop.toFloat()
        radii[2] = rightTop.toFloat(); radii[3] = rightTop.toFloat()
        radii[4] = rightBottom.toFloat(); radii[5] = rightBottom.toFloat()
        radii[6] = leftBottom.toFloat(); radii[7] = leftBottom.toFloat()
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }
}
