package com.dradenor.course_ai.download.task

import com.dradenor.yike.mvp.evvelia.mix.EntryTask

/**
 * 进教室任务的进度：每个任务的开始、成功、失败，以及全部完成。
 */
interface TaskManagerCallback {
    fun onStart(task: EntryTask?)

    fun onSuccess(task: EntryTask?)

    fun onFail(task: EntryTask?, failMsg: String?)

    fun onAllTaskDone(taskList: ArrayList<EntryTask>)
}
