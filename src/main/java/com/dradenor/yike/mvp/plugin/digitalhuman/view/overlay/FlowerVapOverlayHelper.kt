package com.dradenor.yike.mvp.plugin.digitalhuman.view.overlay

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.dradenor.yike.mvp.R

/**
 * Puts the red-flower overlay over the room: a full-size layer whose flower appears in the middle
 * and flies into the view that [attachAndBind]'s target gives (the student's own picture), or
 * fades where it is when there is none.
 */
object FlowerVapOverlayHelper {

    @JvmStatic
    fun attachAndBind(context: Context, roomContainer: ViewGroup, target: () -> View?): FlowerOverlayView {
        val overlay = FlowerOverlayView(context, target)
        roomContainer.addView(overlay, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return overlay
    }

    class FlowerOverlayView(context: Context, private val target: () -> View?) : FrameLayout(context) {
        private val flower = ImageView(context).apply { setImageResource(R.drawable.dh_red_flower) }

        init {
            val size = (FLOWER_DP * context.resources.displayMetrics.density).toInt()
            addView(flower, LayoutParams(size, size, android.view.Gravity.CENTER))
            visibility = GONE
        }

        /** Plays one flower; [onEnd] runs when it has landed. */
        fun play(onEnd: () -> Unit) {
            visibility = VISIBLE
            if (!flower.isLaidOut) {
                flower.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, orr: Int, ob: Int) {
                        v.removeOnLayoutChangeListener(this)
                        play(onEnd)
                    }
                })
                return
            }
            flower.animate().cancel()
            flower.translationX = 0f
            flower.translationY = 0f
            flower.scaleX = 1f
            flower.scaleY = 1f
            flower.alpha = 1f
            val aim = target()
            var dx = 0f
            var dy = 0f
            if (aim != null && aim.width > 0) {
                val from = IntArray(2).also { flower.getLocationInWindow(it) }
                val to = IntArray(2).also { aim.getLocationInWindow(it) }
                dx = (to[0] + aim.width / 2f) - (from[0] + flower.width / 2f)
                dy = (to[1] + aim.height / 2f) - (from[1] + flower.height / 2f)
            }
            flower.animate().translationX(dx).translationY(dy).scaleX(0.3f).scaleY(0.3f).alpha(0f)
                .setStartDelay(SHOW_MS).setDuration(FLY_MS)
                .withEndAction {
                    visibility = GONE
                    onEnd()
                }.start()
        }

        private companion object {
            const val FLOWER_DP = 96
            const val SHOW_MS = 600L
            const val FLY_MS = 700L
        }
    }
}
