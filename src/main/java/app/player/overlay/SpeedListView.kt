/*
 * Opens a right-aligned, full-height popup listing playback speeds as soon as it is constructed.
 * The constructor scales the list's vertical margins and the panel width from the real screen size
 * against a 640 by 768 reference. It then shows the popup offset by the right system-bar inset and
 * fills a vertical RecyclerView through ZbkSpeedAdapter, passing the height left between the
 * margins. The listener passed in is handed to the adapter, and release closes the popup.
 */
package app.player.overlay

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.livecommon.player.adapter.ZbkSpeedAdapter
import com.baidu.homework.livecommon.util.ScreenUtils
import logging.Logger2
import com.baidu.homework.R

/**
 * 倍速选择列表View
 * 使用独立的 PopupWindow 显示
 *
 * @param root 根视图，用于获取context和父视图
 * @param speedList 倍速列表
 * @param selectSpeed 默认选中的倍速
 * @param speedSelectListener 倍速选择回调
 */
class SpeedListView(
    root: View,
    speedList: FloatArray,
    selectSpeed: Float,
    speedSelectListener: ZbkSpeedAdapter.SpeedSelectListener?
) {

    /**
     * Sizes are given against a 640 by 768 reference screen and are scaled by the device's actual
     * width or height.
     */
    companion object {
        private const val SPEED_PANEL_WIDTH = 212  // 参考宽度下的面板宽度
        private const val SPEED_RECYCLER_MARGIN_VERTICAL_DP = 81  // 顶部和底部边距
        private const val REFERENCE_SCREEN_HEIGHT = 768  // 参考屏幕高度
        private const val REFERENCE_SCREEN_WIDTH = 640  // 参考屏幕宽度
    }

    private val contentView: View
    private val logger = Logger2("ZbkSpeedListView", true)
    /**
     * Null until the constructor builds it, and again after release.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Kept so the layout manager and the adapter use the root's context.
     */
    private val anchorView: View = root
    
    init {
        contentView = LayoutInflater.from(root.context).inflate(R.layout.zbk_speed_list, null)

        logger.i("ZbkSpeedListView", "Initializing ZbkSpeedListView with speed list size: ${speedList.size}, current speed: $selectSpeed")
        
        val speedRecycler = contentView.findViewById<RecyclerView>(R.id.zbk_video_speed)
        
        // 设置 RecyclerView 的上下边距（按参考屏幕高度缩放）
        val speedRecyclerLayoutParams = speedRecycler.layoutParams as RelativeLayout.LayoutParams
        val screenHeight = ScreenUtils.getScreenHeight()
        val screenWidth = ScreenUtils.getScreenWidth()
        // Integer math: the margin is multiplied before dividing, so it scales proportionally.
        // A height of 1080 gives 1080 * 81 / 768 = 113 px.
        val topMargin = (screenHeight * SPEED_RECYCLER_MARGIN_VERTICAL_DP / REFERENCE_SCREEN_HEIGHT)
        // The bottom margin uses the same formula, so the list is vertically symmetric.
        val bottomMargin = (screenHeight * SPEED_RECYCLER_MARGIN_VERTICAL_DP / REFERENCE_SCREEN_HEIGHT)

        // 计算 RecyclerView 可用高度（去除上下边距）
        val availableHeight = screenHeight - topMargin - bottomMargin
        
        speedRecyclerLayoutParams.topMargin = topMargin
        speedRecyclerLayoutParams.bottomMargin = bottomMargin
        speedRecycler.layoutParams = speedRecyclerLayoutParams
        
        // 确保先清理旧的 popupWindow（如果存在）
        dismissPopup()
        
        // 宽度按参考屏幕宽度缩放，高度是 MATCH_PARENT
        popupWindow = PopupWindow(
            screenWidth * SPEED_PANEL_WIDTH / REFERENCE_SCREEN_WIDTH,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        popupWindow?.contentView = contentView
        // A background drawable is set together with isOutsideTouchable so that taps outside the
        // panel close it.
        popupWindow?.setBackgroundDrawable(ColorDrawable())
        popupWindow?.isOutsideTouchable = true
        popupWindow?.isTouchable = true
        // 设置 clippingEnabled 为 false，避免在边界时被裁剪
        popupWindow?.isClippingEnabled = false
        
        // 显示 PopupWindow，考虑系统窗口右侧 insets，避免弹窗贴边/被裁切
        try {
            // With Gravity.RIGHT, x is an offset from the right edge, so the inset moves the panel
            // clear of a right-side system bar.
            val rightInset = getRightInset(root)
            // root.parent must be a View attached to a window; a failed cast or show lands in the
            // catch, and the list below is still populated.
            popupWindow?.showAtLocation(
                root.parent as View,
                Gravity.TOP or Gravity.RIGHT,
                rightInset,  // 距离右边缘为 insets 右侧（0~N）
                0    // 距离顶部边缘为 0
            )
            logger.i("ZbkSpeedListView", "倍速弹窗打开成功")
        } catch (e: Exception) {
            // 如果显示失败，不抛出异常
            e.printStackTrace()
        }
        
        speedRecycler.layoutManager = LinearLayoutManager(anchorView.context, RecyclerView.VERTICAL, false)
        // 使用可用高度（去除上下边距）
        speedRecycler.adapter = ZbkSpeedAdapter(anchorView.context, speedList, speedSelectListener, selectSpeed, availableHeight)
    }

    /**
     * 释放资源，关闭弹窗
     */
    fun release() {
        // Because popupWindow is then set to null, a second release only logs.
        dismissPopup()
        popupWindow = null
    }

    /**
     * 安全关闭 PopupWindow
     */
    private fun dismissPopup() {
        // Any exception from dismiss is swallowed, so teardown never propagates an error to the
        // caller.
        try {
            popupWindow?.dismiss()
            logger.i("ZbkSpeedListView", "倍速弹窗关闭成功")
        } catch (e: Exception) {
            // 关闭失败时忽略异常
        }
    }

    private fun getRightInset(view: View): Int {
        // Only system-bar insets are read; when the view has no root insets, such as when it is
        // not attached, 0 is used.
        val insets = ViewCompat.getRootWindowInsets(view)?.getInsets(WindowInsetsCompat.Type.systemBars())
        return insets?.right ?: 0
    }
}
