/*
 * Runs one download session for a lesson's resource list and reports its progress to a block UI, a
 * step recorder and a subclass hook. startDownload first rejects any task with a blank URL, a URL
 * not starting with "http" or a blank md5, then hands the whole list to DownloadManager and
 * attaches a callback adapter. Each callback forwards an event to notifyDownloadStatus; errors,
 * cancels and unzip failures go through downloadingErrorEnd. Both the success path and the error
 * path finish in stopDownload. The UI must be set with setDownloadUiManager before starting, since
 * every UI call is null-safe and is silently skipped while it is null.
 */
package com.baidu.homework.download.base.presenter

import com.baidu.homework.download.LiveDownloadBaseActivity
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.baidu.homework.livecommon.base.lifecycle.BaseLifecyclePresenter
import com.dradenor.yike.mvp.plugin.ppt.cache.FileStrategy
import download.task.DownloadTaskInfo
import download.ui.DownloadBlockUi
import download.ui.DownloadStep
import download.ui.DownloadStepListener
import download2.DownloadEvent
import download2.DownloadStatus
import download3.DownloadManager
import app.download4.DownloadListenerAdapter
import app.live.download2.LiveDownloadInfo
import livelog.LiveLogDownload

/**
 * Subclasses receive every download event by overriding notifyDownloadStatus.
 */
abstract class LiveDownloadBasePresenter(
        private val activity: LiveBaseActivity,
        courseId: Long,
        lessonId: Long) : BaseLifecyclePresenter(activity) {

    /**
     * Null until setDownloadUiManager is called; every use goes through a safe call, so a null
     * manager only skips UI updates.
     */
    var uiManager: DownloadBlockUi? = null

    /**
     * 下载过程收集器
     */
    var stepRecord: DownloadStepListener? = null

    val courseId: Long = courseId
    val lessonId: Long = lessonId

    init {
        // Runs on every construction, before any download is started.
        FileStrategy.getInstance().startCheckFile()
        // Filled only when the activity is a LiveDownloadBaseActivity; otherwise it stays null and
        // no steps are recorded.
        stepRecord = (activity as? LiveDownloadBaseActivity)?.stepRecord
    }

    fun setDownloadUiManager(uiManager: DownloadBlockUi?) {
        this.uiManager = uiManager
    }

    /**
     * Final and empty, so subclasses cannot hook setup here and should use the constructor.
     */
    final override fun init() {
    }

    /**
     * Releases only the UI; a running download is not stopped here.
     */
    override fun release() {
        uiManager?.release()
    }

    /**
     * 检查阻断因子
     */
    private fun checkDownloadBlockFactor(downloadInfo: LiveDownloadInfo): Boolean {
        // Tasks are checked in list order and the first bad one ends the check; for each task the
        // URL is tested before the md5.
        for (taskInfo in downloadInfo.downLoadList) {
            if (taskInfo.url.isNullOrBlank()) {
                stepRecord?.doStepEnd(DownloadStep.STEP_ID_DOWNLOADING, DownloadStatus.BLOCK_300.abnormalName)
                uiManager?.showDownloadBlockUI(DownloadStatus.BLOCK_300, taskInfo)
                return true
            }
            if (!taskInfo.url.startsWith("http")) {
                stepRecord?.doStepEnd(DownloadStep.STEP_ID_DOWNLOADING, DownloadStatus.BLOCK_301.abnormalName)
                uiManager?.showDownloadBlockUI(DownloadStatus.BLOCK_301, taskInfo)
                return true
            }
            if (taskInfo.md5.isNullOrBlank()) {
                stepRecord?.doStepEnd(DownloadStep.STEP_ID_DOWNLOADING, DownloadStatus.BLOCK_400.abnormalName)
                uiManager?.showDownloadBlockUI(DownloadStatus.BLOCK_400, taskInfo)
                return true
            }
        }
        return false
    }

    /**
     * 下载异常
     */
    private fun downloadingErrorEnd(code: DownloadStatus, taskInfo: DownloadTaskInfo?, exception: Exception?) {
        // The step is closed with the exception and task text before the whole session is stopped.
        uiManager?.showDownloadBlockUI(code, taskInfo, exception)
        stepRecord?.doStepEnd(DownloadStep.STEP_ID_DOWNLOADING, "exception:${exception} taskInfo:${taskInfo}")
        //关闭下载任务
        stopDownload()
    }

    /**
     * 一个LiveDownloadInfo 下载完成
     */
    private fun onAllDownloadComplete(isNoData: Boolean) {
        LiveLogDownload.instance.warn("onComplete isNoData:$isNoData")
        // Forced to 100 here because the progress callback never shows values above 95.
        uiManager?.updateProgress(100)
        stepRecord?.doStepNext(DownloadStep.STEP_ID_DOWNLOADING)
        notifyDownloadStatus(DownloadEvent.OnComplete)
        stopDownload()
    }

    fun startDownload(downloadInfo: LiveDownloadInfo, isRetry: Boolean) {
        notifyDownloadStatus(DownloadEvent.OnDownPre)
        LiveLogDownload.instance.info("下载信息:${downloadInfo}")
        uiManager?.hide()
        // A retry keeps the step already opened by the first attempt.
        if (!isRetry) {
            stepRecord?.doStepStart(DownloadStep.STEP_ID_DOWNLOADING)
        }
        // An empty list completes at once with isNoData true, and DownloadManager is never called.
        if (downloadInfo.downLoadList.isEmpty()) {
            onAllDownloadComplete(true)
            return
        }

        if (checkDownloadBlockFactor(downloadInfo)) {
            return
        }
        // The callback is attached after the download has been started.
        DownloadManager.startDownload(downloadInfo, false)
        DownloadManager.setDownloadCallback(object : DownloadListenerAdapter() {
            override fun onDownStart(taskInfo: DownloadTaskInfo) {
                super.onDownStart(taskInfo)
                notifyDownloadStatus(DownloadEvent.OnDownStart, taskInfo)
            }

            override fun onDownProgress(taskInfo: DownloadTaskInfo, allTaskProgress: Int) {
                super.onDownProgress(taskInfo, allTaskProgress)
                notifyDownloadStatus(DownloadEvent.OnDownProgress, taskInfo)
                // For example, 95 is shown but 97 is not; the bar then stays at 95 until
                // completion sets 100.
                if (allTaskProgress <= 95) {//100有主动调用
                    uiManager?.updateProgress(allTaskProgress)
                }
            }

            override fun onDownSuccess(taskInfo: DownloadTaskInfo) {
                super.onDownSuccess(taskInfo)
                notifyDownloadStatus(DownloadEvent.OnDownSuccess, taskInfo)
            }

            override fun onDownSpeed(speed: Long, text: String) {
                super.onDownSpeed(speed, text)
                notifyDownloadStatus(DownloadEvent.OnDownSpeed)
                uiManager?.updateSpeed(speed, text)
            }

            override fun onDownError(taskInfo: DownloadTaskInfo, exception: Exception) {
                super.onDownError(taskInfo, exception)
                notifyDownloadStatus(DownloadEvent.OnDownError, taskInfo)
                // A task error maps to BLOCK_700, a cancel to BLOCK_701 and an unzip failure to
                // BLOCK_600, and each ends the session.
                downloadingErrorEnd(DownloadStatus.BLOCK_700, taskInfo, exception)
            }

            override fun onDownCancel(taskInfo: DownloadTaskInfo) {
                super.onDownCancel(taskInfo)
                notifyDownloadStatus(DownloadEvent.OnDownCancel, taskInfo)
                downloadingErrorEnd(DownloadStatus.BLOCK_701, taskInfo, Exception("下载取消 taskInfo:$taskInfo"))
            }

            override fun onDownComplete() {
                super.onDownComplete()
                notifyDownloadStatus(DownloadEvent.OnDownComplete)
            }

            override fun onComplete(hasNetRequest: Boolean?) {
                super.onComplete(hasNetRequest)
                // hasNetRequest is ignored; completion is always reported as having data.
                onAllDownloadComplete(false)
            }

            override fun unZipStart(taskInfo: DownloadTaskInfo) {
                super.unZipStart(taskInfo)
                notifyDownloadStatus(DownloadEvent.UnzipStart, taskInfo)
            }

            override fun unZipSuccess(taskInfo: DownloadTaskInfo) {
                super.unZipSuccess(taskInfo)
                notifyDownloadStatus(DownloadEvent.UnzipSuccess, taskInfo)
            }

            override fun unZipFail(taskInfo: DownloadTaskInfo, exception: Exception) {
                super.unZipFail(taskInfo, exception)
                notifyDownloadStatus(DownloadEvent.UnzipFail, taskInfo)
                downloadingErrorEnd(DownloadStatus.BLOCK_600, taskInfo, exception)
            }

            override fun onCdnSwitch(failUrl: String, nextUrl: String) {
                super.onCdnSwitch(failUrl, nextUrl)
                notifyDownloadStatus(DownloadEvent.OnCdnSwitch)
            }
        })
    }

    /**
     * Does nothing by default; taskInfo is null for events that carry no task, such as speed, CDN
     * switch and completion.
     */
    open fun notifyDownloadStatus(downloadStatus: DownloadEvent, taskInfo: DownloadTaskInfo? = null) {

    }

    /**
     * 停止下载
     */
    fun stopDownload() {
        // Called from both the completion path and the error path.
        DownloadManager.stopDownload()
    }
}
