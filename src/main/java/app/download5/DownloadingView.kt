/*
 * Shows download progress as a percent label, a fill bar whose width follows the progress, a speed
 * label and a Lottie animation. inflateView binds the views, starts the default animation, records
 * the bar's full width after the first layout, and then applies an optional pre-skin that can
 * replace the animation, the fill image and the bar background colour. setProgress and updateSpeed
 * keep state between calls. Progress only moves forward, and a stall timer runs across consecutive
 * non-positive speed reports until the label switches to a slow-network warning.
 */
package app.download5

import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.util.ScreenUtils
import com.baidu.homework.livecommon.widget.round.RoundCornerImageView
import com.baidu.homework.widget.SecureLottieAnimationView
import com.dradenor.yike.mvp.util.AiSkinHelper
import com.dradenor.yike.mvp.util.ChangeSkinUtil
import download.ui.DownloadBlockView
import livelog.LiveLogDownload
import com.baidu.homework.R

/**
 * Extends DownloadBlockView, which supplies contentView through getLayoutId and inflateView. The
 * view fields stay null until inflateView runs, except ivProgressBg, which throws if read before
 * it is assigned.
 */
class DownloadingView(activity: LiveBaseActivity?, parentView: ViewGroup?) : DownloadBlockView(activity, parentView) {
    private var titleText: TextView? = null
    private var percentText: TextView? = null
    private var speedText: TextView? = null
    private lateinit var ivProgressBg: ImageView
    private var progressFill: RoundCornerImageView? = null
    private var lottieView: SecureLottieAnimationView? = null

    /**
     * Full bar width in px. A value of 0 means the width is not yet known, so setProgress falls
     * back to a screen-based estimate until the layout listener fills it in.
     */
    private var progressAllWidth = 0
    /**
     * Start of the current run of non-positive speed reports, or -1 while speed is flowing.
     */
    private var speedStartMillis : Long = -1

    /**
     * True while such a run is in progress. It marks that speedStartMillis has been set, not that
     * the warning text is showing.
     */
    private var speedWarningShown = false

    override fun getLayoutId(): Int {
        return R.layout.live_li_download_loading_view
    }

    /**
     * Highest progress shown so far. Smaller or equal values are ignored, so the bar never
     * shrinks.
     */
    private var lastProgress = 0

    /**
     * 根据下载进度更新进度条宽度
     *
     * @param newProgress 新的下载进度(0-100)
     */
    fun setProgress(newProgress: Int) {
        if (newProgress > lastProgress) {
            lastProgress = newProgress
            // %2d pads single digits, so 5 shows as " 5%".
            percentText?.text = String.format(java.util.Locale.CHINA,
                    "%2d%%", newProgress)

            //按进度直接设置填充条宽度
            val percentFloat = lastProgress / 100f
            // Fallback example: a 1080 px screen minus 74dp at density 3 (222 px) gives 858 px, so
            // at 37% the fill is 317 px.
            if (progressAllWidth == 0) {
                progressAllWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(74f)
            }
            val h = AiSkinHelper.l
            h.e(TAG, "加载中进度条 progressAllWidth=$progressAllWidth percentFloat=$percentFloat")
            // At exactly 100% the fill uses MATCH_PARENT, so it reaches the end regardless of
            // rounding or a stale width.
            progressFill?.layoutParams?.width = if (percentFloat == 1f) ViewGroup.LayoutParams.MATCH_PARENT else (progressAllWidth * percentFloat).toInt()
            progressFill?.postInvalidate()
        }
    }

    /**
     * 更新下载速度显示 速度<=0 持续超过5秒则提示网速慢
     */
    fun updateSpeed(speed: Long, speedStr: String?) {
        if (speed > 0) {
            speedText?.text = String.format(java.util.Locale.CHINA,
                    "(%s/s)", speedStr)
            speedStartMillis = -1
            speedWarningShown = false
            return
        }
        // Only the first non-positive report of a run records the start time; later reports keep
        // it, so the elapsed time keeps growing.
        if (!speedWarningShown) {
            speedStartMillis = System.currentTimeMillis()
        }
        speedWarningShown = true
        // Example: speed 0 at t=0 starts the run, and a report at t=3s still shows the speed
        // string. Any report after t=5s shows the warning and logs it again on each call, until a
        // positive speed resets the run.
        if (System.currentTimeMillis() - speedStartMillis > 5 * 1000) {
            speedText?.text = "下载速度比平时慢，请检查您的网络～"
            LiveLogDownload.instance.error("下载速度比平时慢，请检查您的网络～")
            return
        }
        speedText?.text = String.format(java.util.Locale.CHINA,
                "(%s/s)", speedStr)
    }

    override fun inflateView() {
        super.inflateView()
        contentView?.let {
            titleText = it.findViewById(R.id.live_li_download_loading_title)
            speedText = it.findViewById(R.id.live_li_download_loading_speed)
            percentText = it.findViewById(R.id.live_li_download_loading_progress)
            progressFill = it.findViewById(R.id.live_li_download_loading_progress_fill)
            ivProgressBg = it.findViewById(R.id.live_download_progress_bg_iv)
            lottieView = it.findViewById(R.id.live_li_download_loading_view)
            lottieView?.playAnimation()
            //布局完成后记录进度条总宽度
            it.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    progressAllWidth = ivProgressBg.getWidth()
                    it.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                }

            })
            applyPreSkin()
        }
    }

    /**
     * Returns false only when no pre-skin exists. Otherwise it returns true, even when the skin
     * has no download page or the activity is finishing and nothing is changed.
     */
    private fun applyPreSkin(): Boolean {
        if (!AiSkinHelper.hasPreSkin) return false
        val resPath = ChangeSkinUtil.getPreSkinPath()
        val page = ChangeSkinUtil.preByJsonObject.downloadPage
        if (page != null && activity != null && !activity.isFinishing) {
            if (!TextUtils.isEmpty(page.loadingLot)) {
                val lp = lottieView?.layoutParams
                // WRAP_CONTENT lets the skin animation take its own width instead of the layout's.
                if (lp is ConstraintLayout.LayoutParams) {
                    lp.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
                }
                lottieView?.requestLayout()
                val data = ChangeSkinUtil.loadLottie(resPath, page.loadingLot)
                if (!TextUtils.isEmpty(data)) {
                    // Failures are caught so that a broken skin animation cannot crash inflation.
                    try {
                        lottieView?.imageAssetsFolder = "images"
                        lottieView?.setAnimationFromJson(data, "loadingLot")
                        lottieView?.playAnimation()
                    } catch (e: Exception) {
                        AiSkinHelper.l.e(TAG, "加载中动效：" + e.message)
                    }
                }
            }
            try {
                if (!TextUtils.isEmpty(page.progressFilledImage)) {
                    // The image is read from the pre-skin folder as the configured name plus
                    // ".png".
                    val bitmap = ChangeSkinUtil.loadPic(resPath + "/" + page.progressFilledImage + ".png")
                    if (bitmap != null) {
                        val pull = BitmapDrawable(activity.resources, bitmap)
                        // Resets the fill's background to the bundled filled-bar drawable before
                        // the skin bitmap is set on it.
                        progressFill?.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.live_li_download_loading_todo_progress_bar_filled_bg))
                        ChangeSkinUtil.setIvDrawable(progressFill, null, null, null, pull)
                    }
                }
                if (!TextUtils.isEmpty(page.progressBarBgColor)) {
                    val progressBarBgColor = page.progressBarBgColor
                    AiSkinHelper.setShapeBackground(ivProgressBg, progressBarBgColor, 12F)
                }
            } catch (e: Exception) {
                AiSkinHelper.l.e(TAG, "进度条：" + e.message)
            }
        }


        return true
    }

    companion object {
        private const val TAG = "DownloadingView"
    }
}
