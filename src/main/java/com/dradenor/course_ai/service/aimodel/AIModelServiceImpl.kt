/*
 * Starts AI model downloads for a lesson as soon as the component service is created. It then
 * answers readiness and path queries by delegating to two download services fetched lazily from
 * the ServiceLocator. The oral speaking model is requested only for oral courses. The Chinese ASR
 * model for writing questions is requested only when the local ASR config switch is on and the
 * lesson's cached room info lists a package of the writing source type. The getters pass straight
 * through to those services.
 */
package com.dradenor.course_ai.service.aimodel

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.util.AiRoomSwitches
import com.baidu.homework.livecommon.config.ConfigManager
import com.syronix.airclass.services.`in`.ai.IAIModelDownloadService
import com.syronix.airclass.services.`in`.ai.IAsrModelDownloadService
import com.dradenor.yike.mvp.plugin.plugin.aimodel.IAIModelService

import java.util.Objects

import controller.ComponentProvider

import config.ConfigKeys

import locator.ServiceLocator

import app.config.LanguageSource

import logging.Logger2

import live.ai.cache.AiRoomInfoCache as LiveAiRoomInfoCache

class AIModelServiceImpl(
    controllerProvider: ComponentProvider,
    courseId: Long,
    lessonId: Long
) : AbsComponentService(controllerProvider),
    IAIModelService {

    //ai实时口语
    private val modelDownloadService: IAIModelDownloadService by lazy {
        // Resolved on first access, which happens during init for oral courses; later calls reuse
        // the same instance.
        ServiceLocator.getInstance().getService(IAIModelDownloadService::class.java)
    }
    //ai写作题ASR模型
    private val asrModelDownloadService: IAsrModelDownloadService by lazy {
        ServiceLocator.getInstance().getService(IAsrModelDownloadService::class.java)
    }

    init {
        // Non-oral lessons only log here and do not start the oral model download.
        if (AiRoomSwitches.checker.isOralCourse(courseId, lessonId)) {
            modelDownloadService.downloadIfNeeded(false)
        } else {
            L.e("AIModelServiceImpl", "isModelDownloaded: false，非口语课")
        }

        //AI写作题的ASR模型，判断AI写作题+配置开关开启，进行下载
        if (isLocalAsrSwitchOn() && hasAiWritePackage(courseId, lessonId)) {
            // isLocalAsrSwitchOn is checked first in the condition above, so the room info cache
            // is read only when the switch is on.
            L.e("AIModelServiceImpl", "tag5 命中AI写作题版且端侧ASR开关开启，触发ASR模型下载")
            asrModelDownloadService.downloadIfNeeded(false, LanguageSource.CHINESE)
        }
    }

    /**
     * 判断当前AI口语课是否命中AI写作题
     */
    private fun hasAiWritePackage(courseId: Long, lessonId: Long): Boolean {
        // Returns true as soon as any package has the writing source type, and false for a null,
        // empty or non-matching list.
        val softwarePackageList = LiveAiRoomInfoCache.getAiRoomInfo(courseId, lessonId)
            .sourceList.softwarePackageList
        if (Objects.isNull(softwarePackageList) || softwarePackageList.isEmpty()) {
            return false
        }
        for (packageItem in softwarePackageList) {
            if (packageItem.sourceType == AI_WRITE_PACKAGE_SOURCE_TYPE) {
                return true
            }
        }
        return false
    }

    /**
     * 判断端侧ASR开关是否开启
     */
    private fun isLocalAsrSwitchOn(): Boolean {
        val asrSwitchConfig = ConfigManager.getConfig(ConfigKeys.local_asr_switch)
        val match = asrSwitchConfig.match
        // The switch counts as on only when match is exactly 1; any other value, including 0,
        // leaves it off.
        return match == 1L
    }

    override fun isModelDownloaded(): Boolean {
        return modelDownloadService.isModelDownloaded()
    }

    override fun getCommonModelPath(): String? {
        return modelDownloadService.getCommonModelPath()
    }

    override fun getHumanModelPath(): String? {
        return modelDownloadService.getHumanModelPath()
    }

    companion object {
        private const val AI_WRITE_PACKAGE_SOURCE_TYPE: Int = 211
        private val L: Logger2 = Logger2("ai-SSE", true)
    }

    /**
     * Lets callers start the same Chinese ASR download outside the init conditions, with the same
     * false flag.
     */
    override fun startDownloadASRModel() {
        asrModelDownloadService.downloadIfNeeded(false, LanguageSource.CHINESE)
    }

    override fun getASRModelPath(): String? {
        return asrModelDownloadService.getModelPath()
    }

    override fun isASRModelDownloaded(): Boolean {
        return asrModelDownloadService.isModelDownloaded()
    }
}
