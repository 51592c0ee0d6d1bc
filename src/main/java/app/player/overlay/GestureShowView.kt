/*
 * Shows a small, fixed-size overlay centered over the activity's decor view, with a forward or
 * backward icon and current and total time labels. show attaches the view once and swaps the icon,
 * setTimeText updates the labels, and dismiss detaches the view. The same inflated view is reused
 * across every show and dismiss cycle.
 */
package app.player.overlay

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.baidu.homework.livecommon.util.ScreenUtils
import logging.Logger2
import com.baidu.homework.R

/**
 * 手势显示控件
 * 显示在屏幕中央，包含快进/快退图标以及当前时间/总时间
 */
class GestureShowView(
    activity: Activity,
) {

    /**
     * Inflated without a parent so it can be attached and detached repeatedly; its size and
     * position come from show rather than the XML root.
     */
    private val contentView: View = LayoutInflater.from(activity).inflate(R.layout.zbk_view_gesture_show, null)
    /**
     * The decor view is the window's top-level container, so the overlay sits above the activity
     * content.
     */
    private val parentView: ViewGroup = activity.window.decorView as ViewGroup
    private val logger = Logger2("playVideo", true)

    /**
     * Each lookup may return null, so every use goes through a safe call.
     */
    private val iconImage: ImageView? = contentView.findViewById(R.id.icon_image)
    private val currentTimeText: TextView? = contentView.findViewById(R.id.current_time_text)
    private val totalTimeText: TextView? = contentView.findViewById(R.id.total_time_text)

    /**
     * 取消显示
     */
    fun dismiss() {
        logger.i("ZbkGestureShowView", "Dismissing gesture view")
        // Removing from the actual parent, rather than parentView, works whatever container holds
        // the view; calling this while detached only logs.
        if (contentView.parent != null) {
            try {
                (contentView.parent as ViewGroup).removeView(contentView)
            } catch (e: Exception) {
                // 可能 view 已经被移除，忽略异常
            }
        }
    }

    /**
     * 设置当前时间和总时间
     */
    fun setTimeText(currentTimeStr: String, totalTimeStr: String) {
        logger.i("ZbkGestureShowView", "Setting values - current: $currentTimeStr, total: $totalTimeStr")
        
        currentTimeText?.let {
            it.text = currentTimeStr
        }
        totalTimeText?.let {
            it.text = totalTimeStr
        }
    }

    /**
     * 显示手势控件
     * @param isForward true 表示快进，false 表示快退
     */
    fun show(isForward: Boolean) {
        logger.i("ZbkGestureShowView", "Showing gesture view, isForward: $isForward")
        
        // Adding a view that already has a parent would throw, so repeated show calls while
        // visible only change the icon.
        if (contentView.parent == null) {
            // 105 by 79 dp, converted to pixels and centered in the decor view.
            val layoutParams = FrameLayout.LayoutParams(
                ScreenUtils.dp2px(105f),
                ScreenUtils.dp2px(79f)
            )
            layoutParams.gravity = Gravity.CENTER
            parentView.addView(contentView, layoutParams)
        }

        // 设置快进/快退图标
        iconImage?.let {
            // The icon is chosen on every call, so one attached instance can switch between
            // forward and backward.
            it.setBackgroundResource(if (isForward) com.baidu.homework.livecommon.R.drawable.zbk_ts_btn_kuaijinsu else com.baidu.homework.livecommon.R.drawable.zbk_ts_btn_kuailuosu)
        }
    }
}
