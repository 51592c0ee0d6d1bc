/*
 * Keeps one shared task list for a download and drives it from download events. addTask attaches a
 * common listener that relays start, success and failure to the current callback. Each
 * notification is fanned out to every task, then any executable task that is neither running nor
 * successful is started. release cleans and forgets all tasks and the callback.
 */
package com.dradenor.course_ai.download.task

import com.dradenor.yike.mvp.evvelia.mix.EntryTask
import download2.DownloadEvent
import download.task.DownloadTaskInfo
import livelog.LiveLogDownload

object LiveAiTaskManager {
    private val taskListLazy by lazy {
        ArrayList<EntryTask>()
    }
    private var callback: TaskManagerCallback? = null
    private var callbackAllTaskDone = false

    private fun getTaskList(): ArrayList<EntryTask> {
        return taskListLazy
    }

    private val taskListener = object : EntryTask.TaskListener {
        override fun onStart(task: EntryTask?) {
            callback?.onStart(task)
        }

        override fun onSuccess(task: EntryTask?) {
            callback?.onSuccess(task)
            // onAllTaskDone fires at most once between releases, because callbackAllTaskDone is
            // reset only in release.
            if (isAllTaskFinish() && !callbackAllTaskDone) {
                callbackAllTaskDone = true
                callback?.onAllTaskDone(getTaskList())
            }
        }

        override fun onFail(task: EntryTask, failMsg: String) {
            callback?.onFail(task, failMsg)
        }
    }

    /**
     * Returns true for an empty list.
     */
    private fun isAllTaskFinish(): Boolean {
        getTaskList().forEach {
            if (!it.isTaskSuccess()) {
                LiveLogDownload.instance.debug("AiTaskManager isAllTaskFinish false $it")
                return false
            }
        }
        LiveLogDownload.instance.debug("AiTaskManager isAllTaskFinish true")
        return true
    }

    fun addCallback(callback: TaskManagerCallback?): LiveAiTaskManager {
        this.callback = callback
        return this
    }

    fun addTask(task: EntryTask): LiveAiTaskManager {
        // Duplicates are detected through contains, that is equals, so adding the same task twice
        // keeps one entry with one listener.
        if (!getTaskList().contains(task)) {
            task.setTaskListener(taskListener)
            getTaskList().add(task)
        }
        return this
    }

    fun executeAllTask() {
        getTaskList().forEach {
            if (!it.isTaskRunning() && it.isExecutable() && !it.isTaskSuccess()) {
                LiveLogDownload.instance.debug("AiTaskManager executeAllTask run $it")
                it.executeTask()
            }
        }
    }

    /**
     * 下载过程中的回调
     */
    fun onDownloadNotification(
        downStatus: DownloadEvent,
        taskInfo: DownloadTaskInfo?
    ) {
        // OnComplete is not forwarded to the tasks. Instead, every task is made executable and the
        // unfinished ones are started, and nothing happens if all have already succeeded.
        if (downStatus == DownloadEvent.OnComplete) {
            LiveLogDownload.instance.debug("AiTaskManager 下载完成")
            if (!isAllTaskFinish()) {
                LiveLogDownload.instance.debug("AiTaskManager 下载完成立即执行所有未执行任务")
                getTaskList().forEach {
                    it.setExecutable(true)
                }
                executeAllTask()
            }
            return
        }
        getTaskList().forEach {
            it.notifyDownloadStatus(downStatus, taskInfo)
        }
        executeAllTask()
    }

    fun release() {
        getTaskList().forEach {
            it.cleanTask()
        }
        getTaskList().clear()
        callbackAllTaskDone = false
        callback = null
    }
}
