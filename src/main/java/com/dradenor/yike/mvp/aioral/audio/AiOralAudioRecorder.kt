/*
 * Records one answer at a time through an audio2 recorder and hands back the file only if it
 * exists and is non-empty. start installs recordCallback and sets the recording flag. The callback
 * then fills lastRecordedAudio when recording stops, or lastError when it fails. stop returns that
 * result once and clears it, while discard and release end the session without returning audio.
 * The flag and both result fields are shared between the public methods and the callback.
 */
package com.dradenor.yike.mvp.aioral.audio

import android.app.Activity
import com.baidu.homework.activity.web.actions.audio2.impl.Audio2PlayHelper
import com.baidu.homework.activity.web.actions.audio2.impl.record.RecordAdapter
import com.baidu.homework.activity.web.actions.audio2.impl.record.RecordError
import com.dradenor.yike.mvp.aioral.video.job.AiOralUploadLogSanitizer
import java.io.File
import logging.Logger2

/**
 * ai口述题作答音频录制门面。
 *
 * 负责录音和停止后的本地文件有效性检查。
 *
 * @param activity 当前页面 Activity。
 * @param recorder audio2 录音器，默认复用全局实例。
 */
class AiOralAudioRecorder(
    private val activity: Activity,
    private val recorder: Audio2PlayHelper = Audio2PlayHelper.getInstance()
) {
    /**
     * This is the instance's own session flag, separate from recorder.isRecording; onRecordError
     * can also clear it.
     */
    private var recording = false
    private var lastRecordedAudio: AiOralRecordedAudio? = null
    private var lastError: RecordError? = null

    /**
     * 开始录音。
     */
    fun start() {
        check(!recording) { "answer audio recording already started" }
        // The default recorder comes from getInstance, so it may already be recording for another
        // caller.
        check(!recorder.isRecording) { "audio2 recorder already started" }
        // Results from an earlier session are cleared so that stop cannot return stale audio.
        lastRecordedAudio = null
        lastError = null
        recorder.setRecordCallback(recordCallback)
        // The flag is set before startRecord so that an onRecordError raised during the call can
        // clear it again.
        recording = true
        runCatching {
            recorder.startRecord(activity)
        }.onFailure { error ->
            val audio2Recording = recorder.isRecording
            logger.e(
                "ai口述题ui",
                "[AUDIO] 启动作答音频录制抛异常 errorType=${AiOralUploadLogSanitizer.errorType(error)}, " +
                    "causeType=${AiOralUploadLogSanitizer.errorType(error.cause)}, audio2Recording=$audio2Recording"
            )
            // The flag stays set if the recorder still reports recording, so a later stop or
            // discard can still stop it.
            if (!audio2Recording) {
                recording = false
            }
            throw error
        }.onSuccess {
            // lastError is non-null here only if onRecordError ran before startRecord returned,
            // and start then throws IllegalStateException.
            lastError?.let {
                recording = false
                logger.e("ai口述题ui", "[AUDIO] 启动作答音频录制失败 error=$it")
                error("start answer audio record failed: $it")
            }
        }
    }

    /**
     * 停止录音并返回有效本地文件。
     * @return 录音停止且文件有效时返回录音结果，否则返回 null。
     */
    fun stop(): AiOralRecordedAudio? {
        if (!recording) {
            return null
        }
        recorder.stopRecord(true, true)
        recording = false
        // The result is whatever onRecordStop stored by the time stopRecord returned; it is
        // cleared afterwards, so a second stop yields null.
        return lastRecordedAudio.also {
            lastRecordedAudio = null
            if (it == null) {
                logger.e("ai口述题ui", "[AUDIO] 停止作答录音后未拿到有效音频 error=$lastError")
            }
        }
    }

    /**
     * 丢弃当前录音且不返回音频。
     */
    fun discard() {
        if (!recording) {
            return
        }
        // Stop failures are logged and not rethrown, so the local state below is always reset.
        runCatching {
            recorder.stopRecord(false, true)
        }.onFailure { error ->
            logger.e(
                "ai口述题ui",
                "[AUDIO] 丢弃作答录音失败 errorType=${AiOralUploadLogSanitizer.errorType(error)}"
            )
        }
        recording = false
        lastRecordedAudio = null
        lastError = null
        logger.e("ai口述题ui", "[AUDIO] 已丢弃当前作答录音")
    }

    /**
     * 释放录音器回调和临时状态。
     */
    fun release() {
        if (recording) {
            runCatching {
                recorder.stopRecord(false, true)
            }.onFailure { error ->
                logger.e(
                    "ai口述题ui",
                    "[AUDIO] 释放作答录音失败 errorType=${AiOralUploadLogSanitizer.errorType(error)}"
                )
            }
            recording = false
        }
        // Detaching the callback stops later recorder events from reaching this instance.
        recorder.setRecordCallback(null)
        lastRecordedAudio = null
        lastError = null
    }

    /**
     * @return 当前是否处于录音中。
     */
    val isRecording: Boolean
        get() = recording

    private val recordCallback = object : RecordAdapter() {
        override fun onRecordStart(localRecordId: String?, path: String?) {
            logger.e(
                "ai口述题ui",
                "[AUDIO] 开始作答音频录制 file=${path?.let { filePath -> AiOralUploadLogSanitizer.file(filePath).display } ?: "empty"}"
            )
        }

        override fun onRecordStop(
            localRecordId: String?,
            path: String?,
            duration: Int,
            size: Long,
            isActive: Boolean,
            event: String
        ) {
            // A null or blank path leaves lastRecordedAudio null, which makes stop return null.
            val filePath = path?.takeIf { it.isNotBlank() } ?: run {
                logger.e("ai口述题ui", "[AUDIO] 作答音频录制停止但路径为空 event=$event")
                return
            }
            val file = File(filePath)
            if (!file.exists() || file.length() <= 0L) {
                logger.e("ai口述题ui", "[AUDIO] 作答音频文件无效 file=${AiOralUploadLogSanitizer.file(filePath).display}")
                return
            }
            // The duration is treated as seconds: 12 becomes 12000 ms, and -1 is first raised to
            // 0.
            val durationMillis = duration.coerceAtLeast(0) * MILLIS_PER_SECOND
            lastRecordedAudio = AiOralRecordedAudio(
                localPath = file.absolutePath,
                durationMillis = durationMillis
            )
            logger.e(
                "ai口述题ui",
                "[AUDIO] 停止作答音频录制 file=${AiOralUploadLogSanitizer.file(file.absolutePath).display}, " +
                    "duration=$durationMillis, reportedSize=$size"
            )
        }

        override fun onRecordError(error: RecordError?) {
            lastError = error
            // Clearing the flag makes a later stop return null at once and makes discard skip the
            // recorder.
            recording = false
            logger.e("ai口述题ui", "[AUDIO] 作答音频录制失败 error=$error")
        }
    }

    companion object {
        private const val MILLIS_PER_SECOND = 1000L
        private const val TAG = "ai口述题ui"

        private val logger = Logger2(TAG, true)
    }

}
