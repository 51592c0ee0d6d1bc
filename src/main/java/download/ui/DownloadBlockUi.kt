/*
 * Contract for a download blocking UI: callers set a callback, show it for a DownloadStatus with
 * an optional task and error, push progress and speed updates, then hide and release it.
 */
package download.ui

import android.view.ViewGroup
import app.download.ui.DownloadCallback
import download.task.DownloadTaskInfo
import download2.DownloadStatus

/**
 * 下载UI类
 */
interface DownloadBlockUi {
    fun setCallBack(callBack: DownloadCallback?)
    fun showDownloadBlockUI(code: DownloadStatus, taskInfo: DownloadTaskInfo?=null,exception:Exception?=null)
    fun updateProgress(progress: Int)
    fun updateSpeed(speed: Long, speedText: String?)
    fun showIn(container: ViewGroup?)
    fun hide()
    fun release()

}
