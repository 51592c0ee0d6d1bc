/*
 * Shows a small popup beside an anchor view and plays a timed tip animation. A background image
 * slides in, then a rectangle sweeps across while a light fades in and out, and finally the whole
 * content slides right and the popup dismisses itself. showTipAt places the window and calls
 * startAnimations. That method waits for the first layout pass, because the animations need
 * measured widths. It then builds one AnimatorSet, and the final slide animator's end listener
 * restores positions and calls dismiss.
 */
package com.baidu.homework.livecommon.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.PopupWindow
import com.baidu.homework.livecommon.util.ScreenUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.baidu.homework.livecommon.R

class VipTipPopupWindow(private val context: Context) : PopupWindow(context) {

    private lateinit var rootView: View
    private lateinit var vipAnimationBg: ImageView
    private lateinit var vipAnimationRect: ImageView
    private lateinit var vipAnimationLight: ImageView

    /**
     * Timeline with these values: the background slides in over 0–300 ms, the rectangle and light
     * run over 300–1800 ms (effectDuration 1500), and the slide-out runs over 1800–2100 ms
     * (lightDelay 1800). Changing totalDuration or stepDuration shifts every phase together.
     */
    private val totalDuration = 2100L
    private val stepDuration = 300L
    private val effectDuration = totalDuration - stepDuration * 2
    private val lightDelay = totalDuration - stepDuration

    /**
     * Replaced with a fresh set on each layout callback, so it only holds the most recent run.
     */
    private var animatorSet = AnimatorSet()
    private var slideAnimator: ObjectAnimator? = null

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        // Must run before contentView is assigned below, since rootView is lateinit and reading it
        // uninitialised would throw.
        initViews()
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = false
        setBackgroundDrawable(BitmapDrawable())
        animationStyle = 2131887016
        contentView = rootView
    }

    private fun initViews() {
        // When the PatchProxy call reports isSupported, the method returns without inflating, and
        // the lateinit views stay unset.
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 14964, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // Inflated without a parent, so the root's own layout params are not applied; the window
        // size comes from WRAP_CONTENT instead.
        rootView = LayoutInflater.from(context).inflate(2131559325, null)
        // R.id.live_vip_animation_bg
        vipAnimationBg = rootView.findViewById(2131364481)
        // R.id.live_vip_animation_rect
        vipAnimationRect = rootView.findViewById(2131364483)
        // R.id.live_vip_animation_light
        vipAnimationLight = rootView.findViewById(2131364482)
    }

    fun showTipAt(anchor: View?, position: Int) {
        // A null anchor returns without showing anything, because showAsDropDown needs a view to
        // attach to.
        if (PatchProxy.proxy(arrayOf<Any?>(anchor, Integer.valueOf(position)), this, changeQuickRedirect, false, 14965, arrayOf<Class<*>>(View::class.java, Integer.TYPE), Void.TYPE).isSupported || anchor == null) {
            return
        }
        val offsetX: Int
        val offsetY: Int
        // Each known position lifts the popup above the anchor: with offsetY = -(anchor.height +
        // 52dp), the popup's top sits 52dp above the anchor's top rather than below its bottom.
        // Any other value shows a plain drop-down with no offset.
        when (position) {
            1 -> {
                offsetX = -ScreenUtils.dp2px(5.0f)
                offsetY = -(anchor.height + ScreenUtils.dp2px(52.0f))
            }
            2 -> {
                offsetX = ScreenUtils.dp2px(7.0f)
                offsetY = -(anchor.height + ScreenUtils.dp2px(32.0f))
            }
            3 -> {
                offsetX = ScreenUtils.dp2px(2.0f)
                offsetY = -(anchor.height + ScreenUtils.dp2px(40.0f))
            }
            else -> {
                offsetX = 0
                offsetY = 0
            }
        }
        showAsDropDown(anchor, offsetX, offsetY)
        // Started right after showing, but the real animation setup is deferred until layout
        // inside startAnimations.
        startAnimations()
    }

    private fun startAnimations() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 14966, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // Widths are zero until the newly shown content is laid out, so the animators are built in
        // the first global layout callback.
        vipAnimationBg.viewTreeObserver.addOnGlobalLayoutListener(object : android.view.ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 14975, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
                    return
                }
                // Removed first so the set is built and started only once, even if later layouts
                // occur.
                vipAnimationBg.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Starts one full width to the left, so the background slides in from just outside
                // its own left edge.
                val bgAnimator = ObjectAnimator.ofFloat(
                    vipAnimationBg, "translationX",
                    -vipAnimationBg.width.toFloat(), 0f
                ).apply {
                    duration = stepDuration
                    interpolator = AccelerateDecelerateInterpolator()
                }

                // Moves from 10dp left of its start to 20 px short of the background's right edge.
                val rectAnimator = ObjectAnimator.ofFloat(
                    vipAnimationRect, "translationX",
                    -ScreenUtils.dp2px(10.0f).toFloat(),
                    (vipAnimationBg.width - 20).toFloat()
                ).apply {
                    duration = effectDuration
                }

                // Three keyframes give a fade in and then out across the same 1500 ms as the
                // rectangle.
                val lightAnimator = ObjectAnimator.ofFloat(
                    vipAnimationLight,
                    "alpha",
                    0f,
                    1f,
                    0f
                ).apply {
                    duration = effectDuration
                }
                animatorSet = AnimatorSet()
                animatorSet.play(bgAnimator)
                // Rectangle and light start together once the 300 ms background slide has
                // finished.
                animatorSet.play(rectAnimator).with(lightAnimator).after(stepDuration)
                val slideAnimator = buildSlideAnimator()
                // Starts at 1800 ms, after the effects end, so the slide-out completes at 2100 ms.
                animatorSet.play(slideAnimator).after(lightDelay)
                animatorSet.start()
            }
        })
    }

    private fun buildSlideAnimator(): ObjectAnimator? {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 14967, arrayOf<Class<*>>(), ObjectAnimator::class.java)
        if (proxy.isSupported) {
            return proxy.result as ObjectAnimator?
        }
        // Captured before the slide so the end listener can put the content back where it started.
        val startX = rootView.x
        slideAnimator =
            ObjectAnimator.ofFloat(rootView, "translationX", 0f, rootView.width.toFloat()).apply {
                duration = stepDuration
            }
        slideAnimator?.addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    if (PatchProxy.proxy(arrayOf<Any>(animation), this, changeQuickRedirect, false, 14974, arrayOf<Class<*>>(Animator::class.java), Void.TYPE).isSupported) {
                        return
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (PatchProxy.proxy(arrayOf<Any>(animation), this, changeQuickRedirect, false, 14972, arrayOf<Class<*>>(Animator::class.java), Void.TYPE).isSupported) {
                        return
                    }
                    // Restores positions before dismissing so a later showTipAt starts from the
                    // original layout.
                    rootView.x = startX
                    vipAnimationRect.x = startX - ScreenUtils.dp2px(10.0f)
                    dismiss()
                }

                override fun onAnimationCancel(animation: Animator) {
                    if (PatchProxy.proxy(arrayOf<Any>(animation), this, changeQuickRedirect, false, 14973, arrayOf<Class<*>>(Animator::class.java), Void.TYPE).isSupported) {
                        return
                    }
                }

                override fun onAnimationRepeat(animation: Animator) {
                    if (PatchProxy.proxy(arrayOf<Any>(animation), this, changeQuickRedirect, false, 14971, arrayOf<Class<*>>(Animator::class.java), Void.TYPE).isSupported) {
                        return
                    }
                }
            }
        )
        return slideAnimator
    }

    override fun dismiss() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 14969, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // Any exception from the parent dismiss is printed instead of propagated, so the animation
        // end callback does not throw.
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
