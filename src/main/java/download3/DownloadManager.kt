/*
 * Starts and stops course-file downloads on the DownloadEngine singleton. startDownload stops any
 * running engine, picks a thread count from the download size and the in-room flag, configures and
 * starts the engine, sets the speed limit and then queues the task list, in that order. Each
 * method except registerCallback first calls PatchProxy.proxy with changeQuickRedirect and its own
 * numeric id. When the result reports isSupported, the method returns at once, or returns the
 * proxied value, and skips its body. Listeners are added to the engine directly.
 */
package download3

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import downloader.DownloadEngine
import app.download4.DownloadListener
import beltaria.HostSwitch
import app.live.download2.LiveDownloadInfo
import livelog.LiveLogDownload
import ping.NetworkChecker

object DownloadManager {
    /**
     * Passed to every PatchProxy.proxy call in this object.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 注册下载回调
     *
     * @param callback 下载回调
     */
    @JvmStatic
    fun setDownloadCallback(callback: DownloadListener) {
        if (PatchProxy.proxy(arrayOf(callback), null, changeQuickRedirect, true, 10305, arrayOf(DownloadListener::class.java), Void.TYPE).isSupported) {
            return
        }
        DownloadEngine.getInstance().addListener(callback)
    }

    /** The same as setDownloadCallback, under the name the in-class split download calls. */
    @JvmStatic
    fun registerCallback(callback: DownloadListener) {
        // Delegates, so the patch check happens in setDownloadCallback.
        setDownloadCallback(callback)
    }

    /**
     * 启动载业务层的下载管理
     *
     * @param downloadData 下载数据
     * @param isInRoom     是否直播间
     */
    @JvmStatic
    fun startDownload(downloadData: LiveDownloadInfo, isInRoom: Boolean) {
        // Stops any running download first, so a new start replaces the old one instead of running
        // beside it.
        if (PatchProxy.proxy(arrayOf(downloadData, isInRoom), null, changeQuickRedirect, true, 10302, arrayOf(LiveDownloadInfo::class.java, Boolean::class.javaPrimitiveType), Void.TYPE).isSupported) {
            return
        }
        //关闭下载services
        stopDownload()
        //根据downloadSize的大小决定线程数
        val threadCount = DownloadManager.calculateThreadCount(downloadData, isInRoom)
        //开始下载
        DownloadManager.startDownloadService(threadCount, true, true, true, downloadData.isCdnSupport)
        // Set after the service is started and before tasks are queued.
        DownloadEngine.getInstance().setSpeedLimit(downloadData.downloadSize)
        //添加到下载队列
        DownloadEngine.getInstance().addTasks(downloadData.downLoadList)
    }

    /**
     * 根据downloadSize的大小决定线程数
     */
    private fun calculateThreadCount(downloadData: LiveDownloadInfo, isInRoom: Boolean): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(downloadData, isInRoom), this, changeQuickRedirect, false, 10303, arrayOf(LiveDownloadInfo::class.java, Boolean::class.javaPrimitiveType), Int::class.javaPrimitiveType)
        if (result.isSupported) {
            return result.result as Int
        }
        // Starts from the CPU count, which is kept unchanged outside the room.
        var threadCount = Runtime.getRuntime().availableProcessors()
        if (isInRoom) {
            // Example with 8 cores in the room: 5 KB of size gives 1 thread, 50 KB gives 4, and
            // 200 KB gives 6; exactly 10240 and 102400 fall into the halving band.
            if (downloadData.downloadSize < 10 * 1024L) {
                //下载量小，只用1个线程
                threadCount = 1
            } else if (downloadData.downloadSize <= 100 * 1024L) {
                threadCount /= 2
            } else {
                // With 2 or fewer cores the count is kept rather than reduced.
                if (threadCount > 2) {
                    threadCount -= 2
                }
            }
        }
        val log = "下载开启线程数：$threadCount"
        LiveLogDownload.instance.debug(log)
        return threadCount
    }

    /**
     * 关闭下载
     */
    @JvmStatic
    fun stopDownload() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), null, changeQuickRedirect, true, 10304, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        //如果下载服务在运行中，则停止下载服务
        if (DownloadEngine.getInstance().isLive) {
            // Only stops when the engine reports isLive, so calling it when idle only runs the
            // patch check.
            LiveLogDownload.instance.warn("stopDownload 关闭下载服务}")
            DownloadEngine.getInstance().stop()
        }
    }

    /**
     * 开始下载服务
     */
    private fun startDownloadService(processNum: Int,
                                     stopUnZipError: Boolean,
                                     stopDownError: Boolean,
                                     autoReleaseIfComplete: Boolean,
                                     isCdnSupport: Boolean) {
        if (PatchProxy.proxy(arrayOf(processNum, stopUnZipError, stopDownError, autoReleaseIfComplete, isCdnSupport), this, changeQuickRedirect, false, 10306, arrayOf(Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType), Void.TYPE).isSupported) {
            return
        }
        val logContent = "下载服务开启 开始下载"
        LiveLogDownload.instance.debug(logContent)
        // The engine retries downloading and unzipping 3 times each, uses the same thread count
        // for both, and has a timeout of 24 hours, which is 86,400,000 ms. With stopUnZipError and
        // stopDownError true, any failure stops all threads.
        DownloadEngine.getInstance().listener
                .setDownloadRetryCount(3) //重试次数 下载
                .setUnzipRetryCount(3) //   重试次数解压
                .setDownloadThreadCount(processNum)
                .setUnzipThreadCount(processNum)
                .setTimeoutMillis(24 * 60 * 60 * 1000.toLong())
                .setStopOnUnzipError(stopUnZipError) //解压失败停止所有线程
                .setStopOnDownloadError(stopDownError) //下载失败停止所有线程
                .setAutoReleaseIfComplete(autoReleaseIfComplete) //下载完成自动释放
                .setCdnSupport(isCdnSupport) // 是否支持cdn
                .build()
                .start(false)
        // After the engine starts, a network check runs against the host returned by HostSwitch
        // for the download CDN URL.
        NetworkChecker.check(HostSwitch.switchUrl("download-cdn.example"), 2, null, "下载课件网络检测")
    }
}
