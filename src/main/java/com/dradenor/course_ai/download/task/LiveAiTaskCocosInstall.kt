/*
 * Defines an entry task that installs cocos for a lesson once resource unzipping allows it. At
 * construction it collects the bundle and CPK resource types listed for the course and lesson into
 * a focus set. As UnzipSuccess events arrive, it records each unzipped file type and marks itself
 * executable once every focus type has been seen. executeTask then calls
 * AiExtractMethodHelper.doCocosInstall and turns its callback into taskSuccess or taskError, and
 * cleanTask drops the activity reference and both sets.
 */
package com.dradenor.course_ai.download.task

import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.dradenor.course_ai.container.AiExtractMethodHelper
import com.dradenor.course_ai.download.util.LiveAiDownloadDataUtil
import com.dradenor.yike.mvp.evvelia.core.download.ResourcesType
import com.dradenor.yike.mvp.evvelia.mix.EntryTask
import download.task.DownloadTaskInfo
import download2.DownloadEvent
import livelog.LiveLogDownload

import java.lang.ref.WeakReference

/**
 * Runs the cocos install once every focused bundle resource type has been unzipped.
 */
class LiveAiTaskCocosInstall(
    val courseId: Long,
    val lessonId: Long,
    private val activityRef: WeakReference<LiveBaseActivity>,
) : EntryTask(false) {
    private val focusTypeSetLazy by lazy {
        HashSet<Int>()
    }
    private val downTypeSetLazy by lazy {
        HashSet<Int>()
    }
    private fun getFocusTypeSet(): HashSet<Int> {
        return focusTypeSetLazy
    }
    private fun getDownTypeSet(): HashSet<Int> {
        return downTypeSetLazy
    }


    /**
     * A type matching both checks, or listed several times, is kept only once by the set.
     */
    init {
        val list = LiveAiDownloadDataUtil.getAllOriginalDataList(courseId, lessonId)
        list.forEach {
            val type = it.sourceType
            // source types 82 and 86 are not waited for
            if (type != 82 && type != 86) {
                if (ResourcesType.isLbpBundleResource(type)) {
                    getFocusTypeSet().add(it.sourceType)
                }
                if (ResourcesType.isLbpCPKResource(it.sourceType)) {
                    getFocusTypeSet().add(it.sourceType)
                }
            }
        }
    }


    /**
     * taskStart runs before doCocosInstall, so the start is signalled before either success or
     * error; activityRef.get() yields null once the activity has been collected.
     */
    override fun executeTask() {
        LiveLogDownload.instance.debug("AiTaskManager 开始执行cocos安装任务")
        taskStart()
        AiExtractMethodHelper.doCocosInstall(activityRef.get(), courseId, lessonId, object :
            AiExtractMethodHelper.CocosInstallCallback {
            override fun onSuccess() {
                taskSuccess()
            }

            override fun onError() {
                taskError("cocos 初始化失败")
            }
        })
    }

    override fun notifyDownloadStatus(
        notification: DownloadEvent?,
        taskInfo: DownloadTaskInfo?
    ) {
        // Events are ignored once the task is executable, so the down set stops growing. Example:
        // with focus types X and Y, unzipping X leaves Y missing and the task stays not
        // executable, and unzipping Y then completes the set. With an empty focus set, the first
        // UnzipSuccess makes the task executable.
        if (notification == DownloadEvent.UnzipSuccess && !isExecutable()) {
            getDownTypeSet().add(taskInfo!!.fileType)
            var initRemovedFinish = true
            for (type in getFocusTypeSet()) {
                if (type in getDownTypeSet()) {
                    continue
                }
                initRemovedFinish = false
                break
            }
            if (initRemovedFinish) {
                setExecutable(true)
            }
            LiveLogDownload.instance.debug("AiTaskManager 开始执行cocos安装任务 notifyDownloadStatus, type = ${taskInfo.fileType}, isExecutable = ${isExecutable()}")
        }
    }

    override fun cleanTask() {
        activityRef.clear()
        getFocusTypeSet().clear()
        getDownTypeSet().clear()
    }
}
