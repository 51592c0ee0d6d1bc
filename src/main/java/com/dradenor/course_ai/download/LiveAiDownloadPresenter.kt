/*
 * Coordinates two pieces of work that must both finish before an AI lesson room can open. One is
 * the resource download driven by the base presenter; the other is a chain of setup tasks, signal
 * init and cocos install, run through LiveAiTaskManager. Each side sets its own finished flag, and
 * whichever finishes second fires callBack.onResult(true). Task start, success and failure are
 * reported per step, and a failing task shows a blocking download UI. Download events update the
 * cached TrackEvent statistics and are forwarded to the task manager, which onDestroy releases.
 */
package com.dradenor.course_ai.download

import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.download.base.presenter.LiveDownloadBasePresenter
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.dradenor.course_ai.download.task.LiveAiTaskCocosInstall
import com.dradenor.course_ai.download.task.LiveAiTaskManager
import com.dradenor.course_ai.download.task.LiveAiTaskSignalInit
import com.dradenor.course_ai.download.task.TaskManagerCallback
import com.dradenor.yike.mvp.evvelia.mix.EntryTask
import live.ai.cache.AiStepCache
import com.dradenor.base.Callback as ResultCallback
import app.callback.DownloadStatReporter
import download2.DownloadEvent
import download2.DownloadStatus
import download.task.DownloadTaskInfo
import livelog.LiveLogDownload
import app.live.step.StepId
import app.report.TrackEvent
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * AI课程资源下载 presenter
 *
 */
class LiveAiDownloadPresenter(
    private val activity: LiveBaseActivity,
    courseId: Long,
    lessonId: Long,
    val callBack: ResultCallback<Boolean>
) : LiveDownloadBasePresenter(activity, courseId, lessonId) {
    /**
     * isDownloadFinish and isTaskFinish together gate the result callback; neither one alone is
     * enough.
     */
    private var isDownloadFinish = false
    private var isTaskFinish = false

    // 添加自定义下载任务,使用任务编排处理cocos相关的安装和注册
    init {
        // Runs during construction, so the setup tasks start as soon as the presenter is created.
        initTask()
    }

    private fun initTask() {
        val standardTask =
            LiveAiTaskCocosInstall(
                courseId,
                lessonId,
                WeakReference(activity)
            )
        val standardInitTask = LiveAiTaskSignalInit(
            courseId, lessonId
        )


        LiveLogDownload.instance.error("AiTaskManager 执行开始")
        // Signal init is added before cocos install, and the callback is registered before
        // executeAllTask starts the tasks.
        LiveAiTaskManager.addTask(standardInitTask).addTask(standardTask)
            .addCallback(object : TaskManagerCallback {
                override fun onAllTaskDone(taskList: ArrayList<EntryTask>) {
                    LiveLogDownload.instance.debug("AiTaskManager initTask全部完成 此时下载是否完成:$isDownloadFinish")
                    isTaskFinish = true
                    // If the download has already completed, this is the second half and the room
                    // may open; otherwise notifyDownloadStatus fires the callback when OnComplete
                    // arrives.
                    if (isDownloadFinish) {
                        callBack.onResult(true)
                    }
                }

                override fun onSuccess(task: EntryTask?) {
                    LiveLogDownload.instance.error("AiTaskManager initTask执行成功  " + task?.javaClass?.simpleName)
                    // Only the two known task types are reported; any other task is only logged.
                    when (task) {
                        is LiveAiTaskCocosInstall -> DownloadStatReporter.reportStepDone(
                            StepId.STEP_ID_COCOS, courseId, lessonId
                        )
                        is LiveAiTaskSignalInit -> DownloadStatReporter.reportStepDone(
                            StepId.STEP_ID_SIGNAL, courseId, lessonId
                        )
                    }
                }

                override fun onStart(task: EntryTask?) {
                    LiveLogDownload.instance.error("AiTaskManager initTask执行开始  " + task?.javaClass?.simpleName)
                    when (task) {
                        is LiveAiTaskCocosInstall -> DownloadStatReporter.reportStepStart(
                            StepId.STEP_ID_COCOS, courseId, lessonId
                        )
                        is LiveAiTaskSignalInit -> DownloadStatReporter.reportStepStart(
                            StepId.STEP_ID_SIGNAL, courseId, lessonId
                        )
                    }
                }

                override fun onFail(task: EntryTask?, failMsg: String?) {
                    LiveLogDownload.instance
                        .error("AiTaskManager initTask执行失败：$failMsg  " + task?.javaClass?.simpleName)

                    when (task) {
                        is LiveAiTaskCocosInstall -> {
                            DownloadStatReporter.reportStepFailed(
                                StepId.STEP_ID_COCOS,
                                courseId,
                                lessonId,
                                failMsg
                            )
                            // Each task has its own block code: 800 for cocos install and 801 for
                            // signal init. With no UI manager, nothing is shown.
                            uiManager?.showDownloadBlockUI(DownloadStatus.BLOCK_800)
                        }
                        is LiveAiTaskSignalInit -> {
                            DownloadStatReporter.reportStepFailed(
                                StepId.STEP_ID_SIGNAL,
                                courseId,
                                lessonId,
                                failMsg
                            )
                            uiManager?.showDownloadBlockUI(DownloadStatus.BLOCK_801)
                        }
                    }
                }

            }).executeAllTask()
    }

    override fun notifyDownloadStatus(downloadStatus: DownloadEvent, taskInfo: DownloadTaskInfo?) {
        super.notifyDownloadStatus(downloadStatus, taskInfo)
        if (downloadStatus == DownloadEvent.OnDownStart) {
            val cache = AiStepCache.getValueForce(courseId, lessonId) as TrackEvent?
            if (cache != null && cache.isFirst == 0) {
                cache.isFirst = 1
            }
        }
        if (downloadStatus == DownloadEvent.OnDownSuccess && taskInfo != null && taskInfo.finishedBytes > 0) {
            // Adds the finished bytes of each successful task that has data; this non-null cast
            // expects the cache entry to be present at this point.
            val cache = AiStepCache.getValueForce(courseId, lessonId) as TrackEvent
            cache.addDownloadRealSize(taskInfo.finishedBytes)
        }
        if (downloadStatus == DownloadEvent.OnComplete) {
            LiveLogDownload.instance.debug("下载全部完成 此时所有任务是否完成:$isTaskFinish")
            isDownloadFinish = true
            // Example: the tasks finish first and set isTaskFinish; then OnComplete arrives, the
            // callback fires, and the early return keeps this event from reaching the task
            // manager.
            if (isTaskFinish) {
                callBack.onResult(true)
                return
            }
        }
        //进行任务编排的编排事件进行通知,例如下载成功，失败或者是停止
        LiveAiTaskManager.onDownloadNotification(downloadStatus, taskInfo)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Releases the task manager together with the presenter's lifecycle.
        LiveAiTaskManager.release()
    }

}
