/*
 * A full-screen dialog that shows a study task reward and plays it as a chain of animations.
 * showReward binds the reward data, shows the window, then starts the light and box animations
 * together. When the box animation ends it hides itself and calls playFlipAnimation; the flip
 * makes the reward card visible and, when it finishes, starts the celebrate animation. Each
 * animation plays once and hides itself when done. Dismissing or cancelling the dialog runs
 * releaseAllAnimations, which stops the whole chain.
 */
package com.syronix.airclass.reward.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.baidu.homework.common.utils.DeviceHelper
import com.bumptech.glide.Glide
import com.welralix.lottie.LottieAnimationView
import com.syronix.airclass.net.model.StudyTaskReward

import app.study.StudyEventLogger
import com.syronix.airclass.R

/**
 * Back press and outside touches cancel the dialog, and the button dismisses it; both paths end in
 * releaseAllAnimations through the listeners set in init.
 */
@SuppressLint("InflateParams")
class StudyTaskRewardDialog(private val activity: Activity) : Dialog(activity, R.style.study_task_reward_dialog_style) {

    /**
     * Each view is looked up on first use, so none may be read before setContentView in init, or
     * the lookup finds no view.
     */
    private val clRewardMain by lazy {
        findViewById<ConstraintLayout>(R.id.clRewardMain)
    }
    private val clRewardCard by lazy {
        findViewById<ConstraintLayout>(R.id.clRewardCard)
    }
    private val btSure by lazy {
        findViewById<Button>(R.id.bt_sure)
    }
    private val tvRewardType by lazy {
        findViewById<TextView>(R.id.tv_reward_type)
    }
    private val tvRewardTypeNoNumber by lazy {
        findViewById<TextView>(R.id.tv_reward_type_no_number)
    }
    private val tvRewardInfo by lazy {
        findViewById<TextView>(R.id.tv_reward_info)
    }
    private val ivReward by lazy {
        findViewById<ImageView>(R.id.ivReward)
    }
    private val ivNumber1 by lazy {
        findViewById<ImageView>(R.id.iv_number1)
    }
    private val ivNumber2 by lazy {
        findViewById<ImageView>(R.id.iv_number2)
    }
    private val ivNumber3 by lazy {
        findViewById<ImageView>(R.id.iv_number3)
    }
    private val lotCelebrate by lazy {
        findViewById<LottieAnimationView>(R.id.lot_celebrate)
    }
    private val lotLight by lazy {
        findViewById<LottieAnimationView>(R.id.lot_light)
    }
    private val lotBox by lazy {
        findViewById<LottieAnimationView>(R.id.lot_box)
    }

    init {
        // Inflated with no parent and then set as content, which is why the lazy views below can
        // be read from here on.
        val view = LayoutInflater.from(activity).inflate(R.layout.study_task_reward_dialog, null, false)
        setContentView(view)

        btSure.setOnClickListener {
            StudyEventLogger.logger.i(NAME, "点击按钮关闭弹窗")
            dismiss()
        }
        setOnDismissListener {
            releaseAllAnimations()
        }
        setOnCancelListener {
            releaseAllAnimations()
        }
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // The window is sized before the animations are loaded, so the scaled views are laid out
        // across the whole screen.
        setFullWindow()

        initAnimations()
    }

    private fun setFullWindow() {
        window?.run {
            decorView?.setPadding(0, 0, 0, 0)
        }

        window?.attributes?.run {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }

        // The attributes are modified in place, so setting them again is what applies the new
        // width and height to the window.
        window?.setAttributes(window?.attributes)
    }

    private fun releaseAnimation(lav: LottieAnimationView?) {
        // Listeners are removed before cancelling, so that any end callback fired by the cancel,
        // such as the box handler that starts the flip, does not run during teardown.
        lav?.removeAllAnimatorListeners()
        lav?.removeAllUpdateListeners()
        lav?.cancelAnimation()
        lav?.clearAnimation()
    }

    /**
     * Each animation loads its JSON and image folder from assets, plays once (repeatCount 0) at
     * twice its size, and sets itself to GONE when it ends.
     */
    private fun initAnimations() {
        lotCelebrate.setImageAssetsFolder("study_reward_celebrate/images/")
        lotCelebrate.setAnimation("study_reward_celebrate/celebrate.json")
        lotCelebrate.repeatCount = 0
        lotCelebrate.scaleX = 2f
        lotCelebrate.scaleY = 2f
        lotCelebrate.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                lotCelebrate.visibility = View.GONE
            }
        })

        lotLight.setImageAssetsFolder("study_reward_light/images/")
        lotLight.setAnimation("study_reward_light/light.json")
        lotLight.repeatCount = 0
        lotLight.scaleX = 2f
        lotLight.scaleY = 2f
        lotLight.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                lotLight.visibility = View.GONE
            }
        })

        lotBox.setImageAssetsFolder("study_reward_box/images/")
        lotBox.setAnimation("study_reward_box/box.json")
        lotBox.repeatCount = 0
        lotBox.scaleX = 2f
        lotBox.scaleY = 2f
        lotBox.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // 盒子动画播放完成后隐藏盒子，播放奖励卡片翻转动画
                lotBox.visibility = View.GONE
                playFlipAnimation()
            }
        })
    }

    /**
     * Fills the card from the reward; the image URL decides the button layout and the type decides
     * which reward label is used.
     */
    private fun bindReward(data: StudyTaskReward) {
        if (data.imageUrl.isNullOrEmpty()) {
            // 56 dp converted to pixels, for example 168 px at density 3, used as the button's
            // bottom margin when there is no reward image.
            val margin = (56f * DeviceHelper.getDisplayMetrics(activity).density).toInt()
            val set = ConstraintSet()
            set.clone(clRewardCard)
            set.connect(btSure.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, margin)
            set.applyTo(clRewardCard)
        }

        // Only types 1 and 3 show the quantity as digit images next to tvRewardType; every other
        // type shows the reward text alone in tvRewardTypeNoNumber.
        if (data.type == 1 || data.type == 3) {
            showNumber(data.quantity)
            tvRewardType.text = data.reward
        } else {
            tvRewardTypeNoNumber.visibility = View.VISIBLE
            tvRewardType.visibility = View.GONE
            tvRewardTypeNoNumber.text = data.reward
        }
        tvRewardInfo.text = data.desc
        Glide.with(context).load(data.imageUrl).into(ivReward)
    }

    /**
     * 设置单个数字图片资源
     *
     * @param digit    要设置的数字（0~9）
     * @param imageView 要设置的 ImageView
     */
    private fun setDigitImage(digit: Int, imageView: ImageView) {
        // There is no else branch, so a digit outside 0..9 leaves the old image in place but still
        // makes the view visible.
        when (digit) {
            0 -> imageView.setImageResource(R.drawable.study_reward_digit_0)
            1 -> imageView.setImageResource(R.drawable.study_reward_digit_1)
            2 -> imageView.setImageResource(R.drawable.study_reward_digit_2)
            3 -> imageView.setImageResource(R.drawable.study_reward_digit_3)
            4 -> imageView.setImageResource(R.drawable.study_reward_digit_4)
            5 -> imageView.setImageResource(R.drawable.study_reward_digit_5)
            6 -> imageView.setImageResource(R.drawable.study_reward_digit_6)
            7 -> imageView.setImageResource(R.drawable.study_reward_digit_7)
            8 -> imageView.setImageResource(R.drawable.study_reward_digit_8)
            9 -> imageView.setImageResource(R.drawable.study_reward_digit_9)
        }
        // 显示 ImageView
        imageView.visibility = View.VISIBLE
    }

    /**
     * 根据数字大小显示对应的数字条目
     * 例如：999 -> ivNumber1=9, ivNumber2=9, ivNumber3=9
     *
     * @param number 要显示的数字
     */
    private fun showNumber(number: Long) {
        // Quantities outside 0..999 show no digits at all; a valid one has at most three digits,
        // one per image view.
        if (number < 0 || number > 999) {
            return // 如果数字不在有效范围内，则直接返回
        }
        // 将数字转换为字符串
        val numberString = number.toString()
        if (numberString.length > 3) { // 如果数字位数大于3，则直接返回
            return
        }

        // 遍历每一位数字并设置图片
        val imageViews = listOf(ivNumber1, ivNumber2, ivNumber3)
        // Digits fill the views from the left, so 42 sets ivNumber1 to 4 and ivNumber2 to 2, and
        // leaves ivNumber3 untouched.
        for (i in numberString.indices) {
            val digit = numberString[i].toString().toInt()
            setDigitImage(digit, imageViews[i])
        }
    }

    /**
     * 3D 翻转动画：奖励卡片翻转显示，然后播放撒花
     */
    @SuppressLint("Recycle")
    fun playFlipAnimation() {
        // 设置透视效果，让 Y 轴翻转生效
        clRewardMain.cameraDistance =
            16000 * clRewardMain.resources.displayMetrics.density

        // 翻转过程中加点缩放模拟（弹一下）
        val scaleX = ObjectAnimator.ofFloat(clRewardMain, "scaleX", 0.3f, 1.1f, 0.9f, 1f)
        // Both scale animators run for 800 ms from 0.3 and overshoot to 1.1, then dip to 0.9
        // before settling at 1, giving the card a bounce.
        val scaleY = ObjectAnimator.ofFloat(clRewardMain, "scaleY", 0.3f, 1.1f, 0.9f, 1f)

        // Y 轴翻转
        val flipY = ObjectAnimator.ofFloat(clRewardMain, "rotationY", -90f, 0f)

        // The scale runs on for 500 ms after the 300 ms flip has ended, so the bounce is still
        // going when the celebrate animation starts.
        scaleX.duration = 800
        scaleY.duration = 800
        flipY.duration = 300
        flipY.interpolator = AccelerateInterpolator()

        // 翻转结束之后播放撒花
        flipY.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // The card is made visible only as the flip starts, when it stands edge-on at -90
                // degrees.
                clRewardMain.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                lotCelebrate.playAnimation()
            }
        })

        // All three start at the same moment on the same view, so the flip and the bounce run
        // together.
        scaleX.start()
        scaleY.start()
        flipY.start()
    }

    /**
     * Nothing happens if the activity is finishing, so a dialog is never shown over a closing
     * activity.
     */
    fun showReward(data: StudyTaskReward) {
        if (!activity.isFinishing) {
            // Data is bound before show() so the card has its content when it first appears.
            bindReward(data)
            show()
            // Only the light and box animations are started here; the flip and the celebrate
            // animation follow from the box's end listener.
            lotLight.playAnimation()
            lotBox.playAnimation()
            StudyEventLogger.logPoint(NAME, "msg", "showReward")
            StudyEventLogger.logger.i(NAME, "学习任务领取奖励UI展示")
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    // 释放所有动画及监听
    fun releaseAllAnimations() {
        // Also reached when the dialog is dismissed before the chain has finished, which stops any
        // animation that is still pending.
        releaseAnimation(lotLight)
        releaseAnimation(lotBox)
        releaseAnimation(lotCelebrate)
        clRewardMain.clearAnimation()
    }

    override fun show() {
        val window = window
        // The window does not take input focus, so the activity beneath keeps its focus while the
        // dialog is shown.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
        super.show()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * NAME is the tag used for every log line and event point in this dialog.
     */
    companion object {
        private const val NAME = "StudyTaskRewardDialog"
    }
}
