/*
 * Shows the download UI by putting one view at a time into a container supplied by the caller.
 * showDownloadBlockUI classifies the failure and attaches an error view. hide attaches a
 * DownloadingView, and later progress and speed updates go to it. Call showIn and setCallBack
 * first, because each new view is handed the container and callback when it is built.
 */
package app.player

import android.view.ViewGroup
import app.download.ui.DownloadCallback
import app.download.ui.DownloadErrorView
import app.download.ui.RetryGuard
import app.download5.DownloadingView
import com.baidu.homework.livecommon.base.LiveBaseActivity
import download.task.DownloadTaskInfo
import download.ui.BlockLayoutProvider
import download.ui.DownloadBlockUi
import download2.DownloadStatus
import download2.ErrorClassifier

/**
 *  下载中和下载错误的UI展示类
 * */
class LivePlaybackController(
    private val activity: LiveBaseActivity,
    private val courseId: Long,
    private val lessonId: Long
) : DownloadBlockUi {

    /**
     * 下载展示UI的容器View
     */
    private var container: ViewGroup? = null

    /**
     * 接受UI回调事件的callback
     */
    private var callback: DownloadCallback? = null

    /**
     * 当前下载展示UI
     */
    private var currentTask: BlockLayoutProvider? = null

    init {
        // Resets RetryGuard every time a controller is constructed.
        RetryGuard.reset()
    }

    /**
     * 设置下载展示UI的容器
     */
    override fun showIn(container: ViewGroup?) {
        this.container = container
    }

    /**
     * 下载失败时候的UI
     */
    override fun showDownloadBlockUI(
        status: DownloadStatus,
        eventArgs: DownloadTaskInfo?,
        exception: Exception?
    ) {
        val errorType = ErrorClassifier.classify(status, eventArgs, exception)
        // The error view is given the callback held now, so a later setCallBack does not reach a
        // view already shown.
        val errorView = DownloadErrorView(activity, container, callback, eventArgs, errorType)
        errorView.reattachView()
        currentTask = errorView
    }

    /**
     * 更新下载中UI的进度
     */
    override fun updateProgress(progress: Int) {
        (currentTask as? DownloadingView)?.setProgress(progress)
    }

    override fun release() {

    }

    /**
     * 下载失败UI的回调事件
     */
    override fun setCallBack(callBack: DownloadCallback?) {
        callback = callBack
    }

    /**
     * 更新下载中UI的速度
     */
    override fun updateSpeed(speed: Long, speedText: String?) {
        (currentTask as? DownloadingView)?.updateSpeed(speed, speedText)
    }

    /**
     * 显示下载
     */
    override fun hide() {
        (DownloadingView(activity, container)).also {
            it.reattachView()
            // Progress and speed updates are ignored unless this DownloadingView is the current
            // view.
            currentTask = it
        }
    }
}
