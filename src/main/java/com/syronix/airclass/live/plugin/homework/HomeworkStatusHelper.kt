/*
 * Tracks a lesson's homework status to decide whether finishing class should offer a PC jump
 * dialog. requestHomeworkStatus posts a request for the lesson id. On success, handleStatus stores
 * paperStatus and, when the switch is "1", the paper status is 0 and a jump URL is present, sets
 * showPcJump together with that URL; an error clears the flag. showFinishDialog reads the flag
 * once, opens ClassFinishHomeworkDialog only on a FragmentActivity, then reports a stat event with
 * playback, lesson and course ids. The response must arrive before showFinishDialog for the dialog
 * to appear, and both callbacks ignore results once the activity is null or finishing.
 */
package com.syronix.airclass.live.plugin.homework

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.HomeworkStatus
import com.baidu.homework.livecommon.dialog.LiveBaseDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import logging.Logger2
import live.netrequest.NetRequests
import app.stat.StatEvent
import app.stat.StatKeys
import app.stat.StatReporter

/**
 * 作业状态帮助类
 */
class HomeworkStatusHelper constructor(
    private var activity: Activity?,
    lessonId: Long,
    courseId: Long,
    private val isPlayback: Boolean
) {

    private val logger = Logger2("HomeworkUtils", true)

    /**
     * Assigned from the constructor parameters in init and read by the request, the dialog and the
     * stat report.
     */
    private var lessonId: Long = 0
    private var courseId: Long = 0
    private val tag = "HomeworkUtils"

    /**
     * 作业状态，-1为未知状态
     */
    private var paperStatus = -1

    /**
     * pc跳转
     */
    private var pcJumpUrl: String? = null
    /**
     * Set only by handleStatus, cleared by a failed request and by showFinishDialog.
     */
    private var showPcJump: Boolean = false

    init {
        this.lessonId = lessonId
        this.courseId = courseId
    }

    /**
     * 获取当前的上下文，可能为null
     */
    fun getActivity(): Activity? {
        return this.activity
    }

    val isPaperNotStarted : Boolean
        get() = paperStatus == 0

    /**
     * 请求直播作业的状态
     */
    fun requestHomeworkStatus() {
        // When the patch proxy reports a replacement for this method, the original body is
        // skipped.
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19661, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        logger.d(tag, "initHomeworkStatus")

        NetRequests.post(
            getActivity(),
            HomeworkStatus.Input.buildInput(lessonId),
            object : Net.SuccessListener<HomeworkStatus>() { override fun onResponse(response: HomeworkStatus) {
                handleStatus(response)
            } }, object : Net.ErrorListener() { override fun onErrorResponse(netError: NetError) {
                // A response arriving after the activity is gone leaves all state untouched.
                if (getActivity() == null || getActivity()!!.isFinishing) {
                    return
                }
                showPcJump = false
            } })
    }

    private fun handleStatus(homeworkStatus: HomeworkStatus) {
        if (getActivity() == null || getActivity()!!.isFinishing) {
            return
        }
        // Stored before the switch check, so isPaperNotStarted follows the latest response even
        // when no jump is set up.
        paperStatus = homeworkStatus.paperStatus

        // Example: switchStatus "1", paperStatus 0 and a non-empty URL set the flag; switchStatus
        // "0" leaves the flag and URL as they were.
        if ("1" == homeworkStatus.switchStatus && paperStatus == 0 && !TextUtils.isEmpty(homeworkStatus.pcJumpUrl)) {
            showPcJump = true
            pcJumpUrl = homeworkStatus.pcJumpUrl
        }
    }

    private fun reportEvent(event: StatEvent) {
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 19665, arrayOf<Class<*>>(StatEvent::class.java), Void.TYPE).isSupported) {
            return
        }
        val mapKeys = arrayOf("whether_playback", "lessonID", "courseID")
        val mapValues = arrayOf(if (isPlayback) "1" else "0", lessonId.toString(), courseId.toString())
        // zip pairs each key with its value and flatMap flattens the pairs into alternating
        // varargs, e.g. live lesson 12, course 34 gives
        // "whether_playback","1","lessonID","12","courseID","34".
        StatReporter.track(event, *mapKeys.zip(mapValues).flatMap { it.toList() }.toTypedArray())
    }

    /**
     * 显示作业完成对话框
     */
    fun showFinishDialog() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19663, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // Copy then clear, so one successful response shows the dialog at most once.
        val canShowPcJump = showPcJump
        showPcJump = false
        // Without a FragmentActivity there is no supportFragmentManager, so the dialog is skipped,
        // but the flag is still cleared.
        if (canShowPcJump && getActivity() is FragmentActivity) {
            val finishHomeworkDialog = ClassFinishHomeworkDialog()
            finishHomeworkDialog.setJumpInfo(pcJumpUrl,lessonId,courseId)
            LiveBaseDialog.showDialog((getActivity() as FragmentActivity).supportFragmentManager, finishHomeworkDialog)
        }
        // Reported whether or not the dialog was shown.
        reportEvent(StatKeys.B1I_950)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
