/*
 * Checks whether enough storage is free for a live lesson and, when it is not, shows a dialog
 * whose buttons lead either to cancelling or to a cache clean. checkAndClean picks one of two
 * dialog variants from StorageSpaceChecker results, and showInsufficientDialog replaces any dialog
 * this checker already shows. On the clean path, CleanPptWorker runs through TaskUtils and deletes
 * entries under the PPT download and unzip directories by matching their names against lessonId.
 * Only after that work finishes does the caller's SpaceCheckCallback receive onStart, onProgress
 * and onComplete in order.
 */
package com.baidu.homework.download.base.space

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.baidu.homework.base.ResultCallback
import com.baidu.homework.common.work.TaskUtils
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.syronix.down.control.util.FileCacheUtil
import com.dradenor.yike.mvp.plugin.plugin.dialog.OnDialogBtnClickListener
import com.dradenor.yike.mvp.evvelia.core.download.path.LecturePathManager
import com.dradenor.yike.mvp.evvelia.core.slicedown.livedownload.SpaceInsufficientDialog
import com.dradenor.yike.mvp.evvelia.core.slicedown.livedownload.StorageSpaceChecker
import livelog.LiveLogDownload
import java.io.File
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The activity both hosts the dialog and supplies the coroutine scope for the staged callbacks.
 * The lessonId here names the lesson whose files survive when the clean-cache button is pressed.
 */
class LiveSpaceChecker(
    private val activity: LiveBaseActivity?,
    private var courseId: Long,
    private var lessonId: Long
) {
    

    /**
     * Last dialog created by this checker, kept so that a later call can dismiss it before showing
     * a new one.
     */
    private var dialog: SpaceInsufficientDialog? = null

    /**
     * onComplete means the space check passed or cleaning finished. onCancel means the user left a
     * dialog without cleaning. onStart and onProgress come only on the clean path.
     */
    interface SpaceCheckCallback {
        fun onStart()
        fun onProgress()
        fun onComplete()
        fun onCancel()
    }


    /**
     * 检查空间并清理
     *
     * 根据可用空间和需要空间,弹窗提示用户进行清理
     *
     * @param totalSize 需要的空间大小
     * @param callback 清理完成后的回调,包括开始、进度、完成、取消等
     *
     * 空间足够时直接回调完成;不够时:
     * - 清理下载缓存后空间足够,弹窗让用户选择清理缓存或退出直播间
     * - 否则弹窗提示用户找家长清理手机空间
     */
    fun checkAndClean(totalSize: Float = 300f, callback: SpaceCheckCallback?) {
        // When space is enough, no dialog appears and onComplete fires synchronously, inside this
        // call.
        if (StorageSpaceChecker.spaceIsEnoughByte(totalSize)) {
            callback?.onComplete()
            return
        }
        val availableStr = StorageSpaceChecker.getAvailableStr()
        val needSpaceStr = StorageSpaceChecker.getNeedSpaceStr(totalSize)
        // Case 1 applies when StorageSpaceChecker says that removing downloaded data would be
        // enough. Otherwise case 2 only offers an acknowledgement.
        if (StorageSpaceChecker.spaceSubDownLoadIsEnough(totalSize)) {
            // 1 需要清理缓存
            LiveLogDownload.instance.debug("可用空间不足 清理弹窗展示 type=1")
            showInsufficientDialog(
                "可用空间不足",
                "小朋友，手机装不下这么多东西啦，\n 快来清理一下吧~",
                "退出直播间",
                "清理缓存",
                availableStr,
                needSpaceStr,
                ConfirmClickListener(callback, this)
            )
        } else {
            // 2 清不出空间，弹窗提示清理手机空间
            LiveLogDownload.instance.debug("可用空间不足 清理弹窗展示 type=2")
            showInsufficientDialog(
                "手机空间不足",
                "小朋友，手机装不下这么多东西啦，\n快去找爸爸妈妈帮忙清理一下吧～",
                "",
                "我知道了",
                availableStr,
                needSpaceStr,
                object : OnDialogBtnClickListener {
                    // The left button text is empty and both clicks report onCancel, so this
                    // variant never cleans anything.
                    override fun onConfirmClick() {
                        callback?.onCancel()
                    }

                    override fun onCancelClick() {
                        callback?.onCancel()
                    }
                }
            )
        }
    }

    /**
     * 清理课件
     *
     * 通过TaskUtils异步清理本地缓存的PPT课件资源
     *
     * @param callback 清理完成后的回调
     * @param isCleanOtherLesson 是否清理其他课程的资源,默认true清理;为false时清理当前课程的资源
     */
    fun cleanLecturePpt(callback: ResultCallback<Any?>?, lessonId: Long, isCleanOtherLesson: Boolean = true) {
        // With the default isCleanOtherLesson=true, entries matching lessonId are kept and all
        // others are deleted. With false, only the matching ones are deleted. The callback
        // receives null because the worker returns nothing.
        TaskUtils.doRapidWork(CleanPptWorker(isCleanOtherLesson, this, lessonId, callback))
    }


    private fun showInsufficientDialog(
        title: String,
        content: String,
        btnLeft: String,
        btnRight: String,
        availableStr: String,
        needSpaceStr: String,
        listener: OnDialogBtnClickListener
    ) {
        // Dismissing a still-visible earlier dialog keeps repeated checks from stacking dialogs on
        // screen.
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        dialog = SpaceInsufficientDialog()
        dialog?.init(activity)
        dialog?.updateAttrs(title, content, btnLeft, btnRight, availableStr, needSpaceStr)
        // Clicks pass straight through the wrapper to the given listener.
        dialog?.setListener(DelegatingDialogListener(listener))
        dialog?.show()
    }

    private fun cleanCurrentLessonFiles(basePath: String?, lessonId: Long) {
        // A null or empty path, or a missing directory, is skipped silently.
        if (basePath == null || TextUtils.isEmpty(basePath)) return

        LiveLogDownload.instance.error("cleanFile path [ $basePath ] ")

        val basePathFile = File(basePath)
        if (!basePathFile.exists()) return
        val files = basePathFile.listFiles()
        if (files != null) {
            files.forEach { file ->
                val name = file.name
                val path = file.absolutePath
                // The match is a substring test on the entry name. With lessonId 12, both 12_ppt
                // and 3124 match and are deleted. Only direct children are examined, and each
                // matching entry goes whole to FileCacheUtil.deleteFile.
                if (name.contains(lessonId.toString())) {
                    LiveLogDownload.instance.error("当前课程，清除 path [ $path ] ")
                    if (FileCacheUtil.deleteFile(file)) {
                        LiveLogDownload.instance.error("清除成功 path [ $path ] ")
                    }
                } else {
                    LiveLogDownload.instance.error("其他课程，不清除 path [ $path ] ")
                }
            }
        }
    }

    private fun cleanOtherLessonFiles(basePath: String?, lessonId: Long) {
        if (basePath == null || TextUtils.isEmpty(basePath)) return
        LiveLogDownload.instance.error("cleanFile path [ $basePath ] ")
        val basePathFile = File(basePath)
        if (!basePathFile.exists()) return
        val files = basePathFile.listFiles()
        if (files != null) {
            files.forEach { file ->
                val name = file.name
                val path = file.absolutePath
                // This is the inverse of cleanCurrentLessonFiles: entries whose name contains the
                // lessonId digits survive, and every other entry in the directory is deleted.
                if (name.contains(lessonId.toString())) {
                    LiveLogDownload.instance.debug("当前课程，不清除 path [ $path ] ")
                } else {
                    LiveLogDownload.instance.debug("不是当前课程，清除 path [ $path ] ")
                    if (FileCacheUtil.deleteFile(file)) {
                        LiveLogDownload.instance.error("清除成功 path [ $path ] ")
                    }
                }
            }
        }
    }

    private class CleanPptWorker(
        private val isCleanOtherLesson: Boolean,
        private val owner: LiveSpaceChecker,
        private val lessonId: Long,
        private val callback: ResultCallback<Any?>?
    ) : TaskUtils.AsyncWorker<Any?>() {
        /**
         * Applies the same rule to the download directory and the unzip directory, and always
         * returns null.
         */
        override fun work(): Any? {
            val parentPPTDownPath: String? = LecturePathManager.getParentPPTDownPath()
            val parentPPTUnzipPath: String? = LecturePathManager.getParentPPTUnzipPath()
            if (isCleanOtherLesson) {
                owner.cleanOtherLessonFiles(parentPPTDownPath, this.lessonId)
                owner.cleanOtherLessonFiles(parentPPTUnzipPath, lessonId)
            } else {
                owner.cleanCurrentLessonFiles(parentPPTDownPath, lessonId)
                owner.cleanCurrentLessonFiles(parentPPTUnzipPath, lessonId)
            }
            return null
        }

        /**
         * Hands the result of work, always null, to the caller's callback once the work is done.
         */
        override fun post(o: Any?) {
            callback?.callback(o)
        }
    }


    /**
     * Handles the clean-cache dialog. Cancel reports onCancel, and confirm deletes other lessons'
     * PPT files, keeping those that match the checker's lessonId.
     */
    private class ConfirmClickListener(
        private val callback: SpaceCheckCallback?,
        private val owner: LiveSpaceChecker
    ) : OnDialogBtnClickListener {
        override fun onCancelClick() {
            callback?.onCancel()
        }

        override fun onConfirmClick() {
            owner.cleanLecturePpt({
                // Runs only after cleaning has finished. The three callbacks are spaced by fixed
                // 2000 ms delays, so onComplete arrives about 4 s later. Nothing runs if activity
                // is null, and the launched coroutine stops if the activity's lifecycle is
                // destroyed first.
                owner.activity?.lifecycleScope?.launch {
                    callback?.onStart()
                    delay(2000)
                    callback?.onProgress()
                    delay(2000)
                    callback?.onComplete()
                    this.cancel()
                }
            }, owner.lessonId, true)
        }
    }

    /**
     * A pass-through listener: with a null listener, both clicks do nothing.
     */
    class DelegatingDialogListener(
        private val listener: OnDialogBtnClickListener?
    ) : OnDialogBtnClickListener {
        override fun onCancelClick() {
            listener?.onCancelClick()
        }

        override fun onConfirmClick() {
            listener?.onConfirmClick()
        }
    }

}
