/*
 * Shows a blocking screen for a download and sets its icon or animation, message and button
 * behaviour from downloadCode. inflateView finds the child views, then runs updateAnimation,
 * updateMessage and setupActions, each switching on the same status. When a pre-skin is present,
 * the animation, failure image and button colour come from it. Built-in resources are used only
 * when that path returns false. The button and the mobile-data countdown end in a DownloadCallback
 * action, and RetryGuard counts retries until an error dialog replaces the retry.
 */
package app.download.ui

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.baidu.homework.common.net.img.GlideApp
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.baseroom.data.error.ErrorHintDialog
import com.baidu.homework.livecommon.util.ScreenUtils
import com.baidu.homework.widget.SecureLottieAnimationView
import com.dradenor.yike.mvp.plugin.common.util.ClockCountDownHelper
import com.dradenor.yike.mvp.util.AiSkinHelper
import com.dradenor.yike.mvp.util.ChangeSkinUtil
import download.task.DownloadTaskInfo
import download.ui.DownloadBlockView
import download2.DownloadStatus
import java.util.Locale
import com.baidu.homework.R

open class DownloadErrorView constructor(
    activity: LiveBaseActivity?, parentView: ViewGroup?,
    viewCallBack: DownloadCallback?,
    taskInfo: DownloadTaskInfo?,
    downloadCode: DownloadStatus) : DownloadBlockView(activity, parentView, downloadCode) {

    /**
     * Set only for BLOCK_100. onContinueClick nulls it so that the countdown's finish callback,
     * which checks it, does not send OnUse4GDownload a second time.
     */
    private var countDownHelper: ClockCountDownHelper? = null
    private var refreshButton: Button? = null
    private var messageText: TextView? = null
    private var hintText: TextView? = null
    private var animationView: SecureLottieAnimationView? = null
    private val viewCallback: DownloadCallback? = viewCallBack
    /**
     * Read only by showErrorDialog, which adds its fileType and current url when present.
     */
    private val taskInfo: DownloadTaskInfo? = taskInfo

    /**
     * Returns false when there is no pre-skin, its path is empty, it has no downloadPage, or
     * animationView is null after a bitmap loaded. Otherwise it returns true, even if the activity
     * is finishing or the image or colour was skipped or failed, so the caller then sets no
     * default icon.
     */
    private fun applyPreSkinFailView(): Boolean {
        if (!AiSkinHelper.hasPreSkin) return false
        val unzipPreSkinFile: String? = ChangeSkinUtil.getPreSkinPath()
        if (TextUtils.isEmpty(unzipPreSkinFile)) return false
        if (activity != null && !activity.isFinishing) {
            val downloadPage = ChangeSkinUtil.getPreByJsonObject().downloadPage ?: return false
            val failImg = downloadPage.failImg
            if (!TextUtils.isEmpty(failImg)) {
                val imageBitmap: Bitmap? = ChangeSkinUtil.loadPic("$unzipPreSkinFile/$failImg.png")
                imageBitmap?.let {
                    try {
                        // A load exception is only logged, and the result stays true.
                        GlideApp.with(activity).load(it).into(
                            animationView ?: return false
                        )
                    } catch (e: Exception) {
                        AiSkinHelper.l.e("blockedView", "失败图片:" + e.message)
                    }
                }
            }
            val refreshBtnBgColor = downloadPage.refreshBtnBgColor
            if (!TextUtils.isEmpty(refreshBtnBgColor)) {
                try {
                    ChangeSkinUtil.setBgColor(
                        refreshButton, refreshBtnBgColor, "", "", "", "",
                        ScreenUtils.dp2pxDefault(22f).toInt()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.live_dow_download_fail_view
    }

    override fun inflateView() {
        // The three update calls read the views found below, so they must stay after these
        // lookups.
        super.inflateView()
        animationView = contentView?.findViewById(R.id.live_error_view_icon_iv)
        refreshButton = contentView?.findViewById(R.id.live_error_refresh_btn)
        messageText = contentView?.findViewById(R.id.live_error_view_text_tv)
        hintText = contentView?.findViewById(R.id.live_error_4g_tv)
        updateAnimation()
        updateMessage()
        setupActions()
    }

    /**
     * BLOCK_101 and BLOCK_102 play a Lottie animation and prefer the pre-skin one; every other
     * status shows a still failure image.
     */
    private fun updateAnimation() {
        when (downloadCode) {
            DownloadStatus.BLOCK_101 -> {
                if (!playPreSkinLottie()) animationView?.setAnimation(R.raw.live_download_clean_loading)
                animationView?.playAnimation()
            }

            DownloadStatus.BLOCK_102 -> {
                if (!playPreSkinLottie()) animationView?.setAnimation(R.raw.live_download_clean_success)
                animationView?.playAnimation()
            }

            else -> {
                if (!applyPreSkinFailView()) animationView?.setImageResource(R.mipmap.live_error_icon_svg)
            }
        }
    }

    /**
     * Uses cleaningLot for BLOCK_101 and cleanSucLot otherwise. Any missing piece or exception
     * returns false, so updateAnimation falls back to the raw resource. It also returns true when
     * animationView is null.
     */
    private fun playPreSkinLottie(): Boolean {
        if (!AiSkinHelper.hasPreSkin) return false
        val unzipPreSkinFile: String? = ChangeSkinUtil.getPreSkinPath()
        if (TextUtils.isEmpty(unzipPreSkinFile)) return false
        val downloadPage = ChangeSkinUtil.getPreByJsonObject().downloadPage ?: return false
        val lotUrl: String?
        val lotKey: String
        if (downloadCode == DownloadStatus.BLOCK_101) {
            lotUrl = downloadPage.cleaningLot
            lotKey = "cleaningLot"
        } else {
            lotUrl = downloadPage.cleanSucLot
            lotKey = "cleanSucLot"
        }
        if (TextUtils.isEmpty(lotUrl)) return false
        val lottieJson: String? = ChangeSkinUtil.loadLottie(unzipPreSkinFile, lotUrl)
        if (TextUtils.isEmpty(lottieJson)) return false
        return try {
            animationView?.setAnimationFromJson(lottieJson, lotKey)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Cleaning texts for 101 and 102 and a mobile-network notice for 100; 800, 801 and every other
     * status append code2.code to an error text.
     */
    private fun updateMessage() {
        messageText?.let {
            val textString: String =
                when (downloadCode) {
                    DownloadStatus.BLOCK_101 -> {
                        "清理缓存中..."
                    }

                    DownloadStatus.BLOCK_102 -> {
                        "缓存清理成功"
                    }

                    DownloadStatus.BLOCK_100 -> {
                        "你正在使用移动网络加载课件"
                    }

                    DownloadStatus.BLOCK_800, DownloadStatus.BLOCK_801 -> {
                        "进入教室失败，请关闭页面后重试 (错误码:${code2.code})"
                    }

                    else -> "诶呀，加载失败了，请检查网络及设备后重试～（错误码:${code2.code}）"
                }
            it.text = textString
        }
    }

    /**
     * BLOCK_100 shows the button with a countdown, and both its expiry and a click call
     * continueOn4G. 101, 102, 800 and 801 hide the button, and any other status turns it into a
     * retry button.
     */
    private fun setupActions() {
        when (downloadCode) {
            DownloadStatus.BLOCK_101,
            DownloadStatus.BLOCK_102 -> {
                refreshButton?.visibility = View.GONE
            }

            DownloadStatus.BLOCK_100 -> {
                refreshButton?.visibility = View.VISIBLE
                // Started with 10000; each tick writes the remaining allSecond into the button
                // label.
                countDownHelper = ClockCountDownHelper().also { helper ->
                    helper.setClockAdapter(object : ClockCountDownHelper.ClockAdapter() {
                        override fun countDownFinish() {
                            super.countDownFinish()
                            // Skipped once a click has nulled countDownHelper.
                            if (countDownHelper != null) continueOn4G()
                        }

                        override fun countDownTime(allSecond: Long, times: String?) {
                            super.countDownTime(allSecond, times)
                            refreshButton?.text = String.format(Locale.CHINA, "立即加载(%d)", allSecond)
                        }
                    })
                    helper.start(10000)
                }
                refreshButton?.setOnClickListener { view -> onContinueClick(view) }
            }

            DownloadStatus.BLOCK_800, DownloadStatus.BLOCK_801 -> {
                refreshButton?.visibility = View.GONE
            }

            else -> {
                refreshButton?.apply {
                    visibility = View.VISIBLE
                    setOnClickListener { view -> onRetryClick(view) }
                }
            }
        }
    }

    private fun onContinueClick(view: View) {
        countDownHelper = null
        continueOn4G()
    }

    private fun continueOn4G() {
        viewCallback?.onDownloadAction(DownloadCallback.DownloadAction.OnUse4GDownload)
    }

    /**
     * RetryGuard keeps one minute window, measured from the first failure of a run. Two clicks for
     * the same code2 within it record counts 1 and 2 and each requests a retry. A third click
     * finds the count at 2, resets the guard and shows the dialog instead. A new code, or more
     * than 60000 ms since the run began, restarts at 1.
     */
    private fun onRetryClick(view: View) {
        if (RetryGuard.isExhausted()) {
            RetryGuard.reset()
            showErrorDialog()
        } else {
            RetryGuard.recordFailure(code2)
            viewCallback?.onDownloadAction(DownloadCallback.DownloadAction.OnRetryDownload)
        }
    }

    /**
     * Does nothing without an activity. codeStr is code2.code alone, or code, "_" and fileType
     * when taskInfo exists; in that case the url follows on a new line.
     */
    private fun showErrorDialog() {
        if (activity == null) return
        val codeStr = if (taskInfo == null)
            "${code2.code}" else "${code2.code}_${taskInfo.fileType}"
        // The url is cut off right after ".zip" so the query part is not shown
        val content = if (taskInfo == null)
            "[" + serverTimeText + "]" + "（错误码:" + codeStr + ")" else
            "[" + serverTimeText + "]" + "（错误码:" + codeStr + ")\n" + taskInfo.currentUrl.let {
                // For example, in "x/a.zip?t=1" the match ".zip?" is at index 3, so substring(0,
                // 7) keeps "x/a.zip". A url without ".zip?" is shown whole.
                val zipIndex = it.indexOf(".zip?"); if (zipIndex < 0) it else it.substring(0, zipIndex + 4) }
        ErrorHintDialog(activity).setContent(content).show()
    }
}
