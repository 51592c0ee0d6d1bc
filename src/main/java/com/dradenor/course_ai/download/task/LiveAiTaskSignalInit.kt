/*
 * Prepares a lesson's locally recorded signal data once its resources are unpacked. At
 * construction it collects the lesson's record-signal source types. Each unzip-success event adds
 * the arrived file type to a second set, and the task is marked executable once every collected
 * type has arrived. Executing it resolves the signal file path from the cached step info's live
 * room id and passes it to the directory manager, whose callback ends the task.
 */
package com.dradenor.course_ai.download.task

import com.baidu.homework.base.ResultCallback
import com.dradenor.course_ai.download.util.LiveAiDownloadDataUtil
import com.dradenor.course_ai.signal.AISignalDirectoryManager
import com.dradenor.yike.mvp.evvelia.core.download.DownPathConfig
import com.dradenor.yike.mvp.evvelia.core.download.ResourcesType
import com.dradenor.yike.mvp.evvelia.mix.EntryTask
import download.task.DownloadTaskInfo
import download2.DownloadEvent
import livelog.LiveLogDownload
import live.ai.cache.AiStepCache
import rust.RustServiceUtil

class LiveAiTaskSignalInit constructor(
    var courseId: Long,
    var lessonId: Long
): EntryTask(false) {

    private val focusTypeSetDelegate = lazy { HashSet<Int>() }
    private val downTypeSetDelegate = lazy { HashSet<Int>() }

    /**
     * Stays null until executeTask computes it.
     */
    private var signalFilePath: String? = null

    private val focusTypeSet by focusTypeSetDelegate
    private val downTypeSet by downTypeSetDelegate

    init {
        // Only types that ResourcesType reports as record signals are tracked, so other resources
        // never block readiness.
        LiveAiDownloadDataUtil.getAllOriginalDataList(courseId, lessonId).forEach {
            if (ResourcesType.isRecordSignal(it.sourceType)) {
                focusTypeSet.add(it.sourceType)
            }
        }
    }

    override fun cleanTask() {
        focusTypeSet.clear()
        downTypeSet.clear()
    }

    override fun executeTask() {
        LiveLogDownload.logger.debug("AiTaskManager 开始执行 LiveAiTaskSignalInit")
        taskStart()
        val aiStepInfo = AiStepCache.getAiStepInfo(courseId, lessonId)
        val signalId = aiStepInfo.liveRoomId
        signalFilePath = DownPathConfig.getFullRecordSignalFileAbsolutePath(courseId, lessonId, signalId)
        LiveLogDownload.logger.debug("AI课本地信令文件路径:$signalFilePath")
        AISignalDirectoryManager.initOutOfRoom(
            object : ResultCallback<Any?>{
                override fun callback(data: Any?) {
                    LiveLogDownload.logger.debug("AiTaskManager AI课本地信令初始化结果:$data")
                    // Any non-null result counts as success; its content is not inspected.
                    if (data != null) {
                        LiveLogDownload.logger.debug("AiTaskManager AI课本地信令初始化 成功")
                        taskSuccess()
                    } else {
                        taskError("AiTaskManager AI本地信令初始化失败")
                    }
                }
            }, courseId, lessonId, signalId, signalFilePath, RustServiceUtil.isRustActive()
        )
    }

    override fun notifyDownloadStatus(notification: DownloadEvent?, taskInfo: DownloadTaskInfo?) {
        // Only unzip completions count; other download events are ignored.
        if (notification != DownloadEvent.UnzipSuccess) {
            return
        }
        // Once executable, later events return early, so downTypeSet stops growing.
        if (isExecutable()) {
            return
        }
        // Throws if an UnzipSuccess event arrives without task info; repeated types are absorbed
        // by the set.
        downTypeSet.add(taskInfo!!.fileType)
        // The task becomes executable once every focused signal type has been downloaded
        var isAllReady = true
        // An empty focus set leaves isAllReady true, so the first unzip event makes the task
        // executable. With focus {3,5} and downloaded {3}, type 5 finds no match and readiness
        // waits until 5 arrives.
        val iterator = focusTypeSet.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            var isMatch = false
            val typeSetIterator = downTypeSet.iterator()
            while (typeSetIterator.hasNext()) {
                val downType = typeSetIterator.next()
                isMatch = next == downType
                if (isMatch) {
                    break
                }
            }
            if (!isMatch) {
                isAllReady = false
                break
            }
        }
        if (isAllReady) {
            setExecutable(true)
        }
        LiveLogDownload.logger.debug("AiTaskManager AI课本地信令 notifyDownloadStatus, type = ${taskInfo.fileType}, isExecutable = ${isExecutable()}")
    }
}
