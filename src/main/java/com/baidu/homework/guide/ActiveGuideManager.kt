/*
 * Decides when to fetch the activation guide config from the server, and when it has changed,
 * downloads its video to one fixed cache file before storing the config. handleAction is the entry
 * point. With no stored config it requests at once. Otherwise it requests only when
 * FileUtils2.isSameDay says the saved request time is not from today. The response is compared
 * with the stored config from GuideDataManager by updateTime. downloadGuideResource passes the URL
 * to OCRDownloadManager and saves the config only in the success callback, so a failed download
 * keeps the old config.
 */
package com.baidu.homework.guide

import android.app.Activity
import app.callback2.ActionCallback
import com.baidu.homework.api.OCRService
import com.baidu.homework.bean.OCRGuideInfo
import com.baidu.homework.bean.OCRGuideInfo.ActivateGuideConfig
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.utils.ArcLogger
import com.baidu.homework.utils.FileUtils2
import com.syronix.spi.provider.ServiceProvider
import java.io.File

object ActiveGuideManager {
    /** The manager itself, for Java callers. */
    @JvmField
    val instance: ActiveGuideManager = this

    private val TAG: String = "ActiveGuideManager"

    /**
     * 处理引导逻辑
     */
    fun handleAction(activity: Activity) {
        // The request time is not saved on this branch, so every call keeps requesting until a
        // download succeeds and some config JSON is stored.
        if (!GuideDataManager.hasGuideCache()) {
            //没有缓存首次调用
            ArcLogger.helper.info(TAG, "handleAction:没有缓存，首次调用");
            requestActiveInfo(activity)
            return
        }
        val lastRequestTime: Long = GuideDataManager.getRequestTime()
        if (!FileUtils2.isSameDay(lastRequestTime)) {
            //当天无数据调用
            GuideDataManager.saveRequestTime(System.currentTimeMillis())
            requestActiveInfo(activity)
            return
        } else {
            ArcLogger.helper.info(TAG, "handleAction:一天只能调用一次")
        }
    }

    /**
     * 发起网络请求
     */
    fun requestActiveInfo(activity: Activity) {
        Net.post(
            activity,
            OCRGuideInfo.Input.buildInput(),
            object : Net.SuccessListener<OCRGuideInfo>() {
                override fun onResponse(response: OCRGuideInfo?) {
                    ArcLogger.helper.info(TAG, "requestActiveInfo:" + response?.activateGuideConfig);
                    // A null here means no config is stored or parsing it failed; either way the
                    // response's config is downloaded without comparing.
                    val localGuideConfig: ActivateGuideConfig? = GuideDataManager.loadGuideConfig()
                    if (localGuideConfig == null) {
                        downloadGuideResource(response?.activateGuideConfig)
                        return
                    }

                    response?.activateGuideConfig?.let {
                        // An equal updateTime means the file on disk already matches; this return
                        // leaves onResponse. If the response or its config is null, this check is
                        // skipped and the null passed to downloadGuideResource makes it return at
                        // once.
                        if (localGuideConfig.updateTime == it.updateTime) {
                            ArcLogger.helper.warn(TAG, "资源不需要更新~")
                            return
                        }
                    }
                    ArcLogger.helper.warn(TAG, "更新资源,资源信息:" + response?.activateGuideConfig)
                    downloadGuideResource(response?.activateGuideConfig)
                }
            },
            object : Net.ErrorListener() {
                override fun onErrorResponse(e: NetError?) {
                    ArcLogger.helper.error(TAG, "更新资源异常，异常原因:$e")
                }
            }
        )
    }

    /**
     * 下载视频
     */
    fun downloadGuideResource(guideConfig: ActivateGuideConfig?) {
        // A config without a URL can't be downloaded, so nothing is stored either.
        if (guideConfig == null || guideConfig.guideResourceUrl == null) {
            return
        }
        val cachePath: String? = getCachePath()
        if (cachePath == null) {
            ArcLogger.helper.error(TAG, "存储路径获取失败！！")
            return
        }
        OCRDownloadManager.initClient()
        OCRDownloadManager.downloadFile(
            guideConfig.guideResourceUrl!!,
            cachePath,
            object : ActionCallback {
                override fun onSuccess() {
                    // The config is stored only after the file is written, so a later updateTime
                    // match always refers to a video that was actually downloaded.
                    GuideDataManager.updateGuideInfo(guideConfig)
                }

                override fun onError(e: String) {
                    ArcLogger.helper.error(TAG, "onError：下载失败，失败原因:" + e)
                }
            })
    }

    /**
     * 获取存储路径
     */
    fun getCachePath(): String? {
        // Every download targets the same guide.mp4 path under the app cache dir. Any exception
        // from the service lookup turns into null, which the caller logs before giving up.
        try {
            val service: OCRService = ServiceProvider.get<OCRService>(
                OCRService::class.java
            )
            return service.appContext.cacheDir.absolutePath + File.separator +
                    "zybbook" + File.separator + "active" + File.separator + "guide.mp4"
        } catch (e: Exception) {
            return null
        }
    }
}
