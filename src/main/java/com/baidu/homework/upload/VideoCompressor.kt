/*
 * Turns a local video into an uploaded pair of URLs by transcoding it to a compressed MP4,
 * extracting a first-frame image, and uploading both, all held in shared singleton state. Call
 * init first to start the SDK and keep the activity, and optionally probeMediaInfo to record the
 * source video's details for statistics. startCompress either transcodes or, if both output files
 * already exist, goes straight to upload. Transcode completion flows through
 * TranscodeResultCallback to fetchMediaInfo to startUpload, and every terminal outcome resets
 * taskState to 0 so isReadyToStart can allow the next run.
 */
package com.baidu.homework.upload

import android.app.Activity
import android.util.Log

import com.baidu.homework.common.utils.DirectoryManager
import com.baidu.homework.common.utils.FileUtils
import com.baidu.homework.bean.UploadResult
import com.baidu.homework.utils.HallLogger
import com.syronix.arc.gate.Arc
import com.dradenor.nlog.statistics.Statistics
import com.dradenor.zms.ZmsSdk
import com.dradenor.zms.callback.InvokeResult
import com.dradenor.zms.constants.MediaInfo
import com.dradenor.zms.constants.TransCodeOptions
import com.dradenor.zms.transcode.ZmsTransCoder
import com.dradenor.zms.utils.ZmsUtils

import java.io.File
import java.lang.ref.WeakReference

import statistic.StatEvents

/**
 * 视频压缩模块，集成了压缩，上传两种功能，每次使用都要 startCompress 开始，然后重试时检查一遍 isReadyToStart
 * 任务取消调 cancelTask, 传入 activity 调 init 初始化 SDK
 */
object VideoCompressor {
    private const val TAG = "VideoCompressTask"

    /**
     * 视频压缩后的存储路径
     */
    private val compressedFile: File =
        File(DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE), "compressed.mp4")

    /**
     * 视频首帧截图的存储路径
     */
    private val firstFrameFile: File =
        File(DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE), "firstFrame.jpg")

    /**
     * Negative codes passed to onCompressState, so callers can tell them apart from the
     * non-negative progress values; the getters at the end of the file expose them.
     */
    private var ERROR_CODE_UNKNOWN = -1
    private var ERROR_CODE_FAILED = -2
    private var ERROR_CODE_ABORTED = -3

    private var transCoder: ZmsTransCoder? = null
    private var callback: CompressCallback? = null
    private var activityRef: WeakReference<Activity>? = null
    /**
     * 1 from startCompress until finish, failure, abort or cancel; 0 otherwise.
     */
    private var taskState: Int = 0
    private var startTime: Long = 0
    /**
     * The source path, read by reportStat to record the original file size.
     */
    private var videoPath: String? = null
    private var uploader: FileUploadTask? = null
    private var mediaInfo: MediaInfo? = null

    /**
     * 压缩与上传的进度、结果回调
     */
    interface CompressCallback {
        /**
         * Progress runs on one scale: 0–100 while transcoding, 100–200 while uploading, and
         * exactly 200 just before onCompressFinished.
         */
        fun onCompressFinished(imageUrl: String, mp4Url: String)
        fun onCompressState(type: Int)
        fun onCompressProgress(process: Int)
    }

    private fun startUpload(activity: Activity?) {
        // The activity comes from a weak reference, so it may already be gone; upload is then
        // skipped.
        if (activity == null) return
        uploader = FileUploadTask().also { task ->
            task.uploadFileVideo(activity, firstFrameFile, compressedFile) {
                when (it.code) {
                    UploadResult.State.FINISH -> {
                        // Finishing resets taskState but keeps the callback, unlike the abort
                        // paths.
                        taskState = 0
                        callback?.also { cb ->
                            cb.onCompressProgress(200)
                            cb.onCompressFinished(
                                task.imageUrl ?: "",
                                task.videoUrl ?: ""
                            )
                        }
                    }
                    UploadResult.State.UPLOADING -> {
                        // Upload progress is offset by 100. For example, current 512 of total 1024
                        // gives 50, reported as 150.
                        val progress = (it.current * 100 / it.total)
                        callback?.also { cb ->
                            cb.onCompressProgress(100 + progress.toInt())
                        }
                        HallLogger.info(
                            TAG,
                            "上传回调 ， 上传进度 ： $progress%"
                        )
                    }
                    UploadResult.State.FAIL -> {
                        taskState = 0
                        callback?.also { cb ->
                            cb.onCompressState(ERROR_CODE_FAILED)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * A nested (not inner) class, so it reaches the object's fields through the singleton. It
     * stops and drops the transcoder before anything else, so a later startCompress creates a
     * fresh one.
     */
    class TranscodeResultCallback : InvokeResult {
        override fun onResult(code: Int, msg: String) {
            transCoder?.stop()
            transCoder = null
            Arc.writeLogWithType(
                "hall",
                2,
                TAG,
                "compressVideo code : $code , msg:$msg",
                "",
                "",
                ""
            )
            Log.i(TAG, "compressVideo code : $code , msg:$msg")
            // Result codes passed to reportStat: 0 means success and 2 means error; cancelTask
            // uses 1.
            var result = 2
            var duration = 0L
            var err: Sequence<String> = sequenceOf()
            if (code == 0) {//视频压缩完成
                // Success does not upload yet. The first frame must be extracted first, and that
                // step starts the upload.
                fetchMediaInfo(activityRef?.get())
                // Transcode time is measured from the startTime set in startCompress.
                duration = System.currentTimeMillis() - startTime
                result = 0
            } else {
                callback?.also { cb ->
                    cb.onCompressState(ERROR_CODE_ABORTED)
                }
                callback = null
                taskState = 0
                err = err + "err_no" + code.toString() + "err_msg" + msg
            }
            reportStat(result, duration, err)
        }
    }

    /**
     * Reads the compressed file's media info and writes its first frame to firstFrameFile, which
     * the upload then needs.
     */
    private fun fetchMediaInfo(activity: Activity?) {
        HallLogger.info(TAG, "getHeadImage start")
        ZmsUtils.getMediaInfo(
            compressedFile.absolutePath,
            firstFrameFile.absolutePath
        ) { info, errCode, msg ->
            Log.i(TAG, "getHeadImage info = $info , errCode = $errCode , msg = $msg")
            Arc.writeLogWithType(
                "hall",
                2,
                TAG,
                "getHeadImage info = $info , errCode = $errCode , msg = $msg",
                "",
                "",
                ""
            )
            // Only errCode 0 continues to upload. Any other value aborts like a failed transcode
            // and reports state 2 with the SDK's code and message.
            if (errCode == 0) {
                startUpload(activity)
            } else {
                taskState = 0
                callback?.also { cb ->
                    cb.onCompressState(ERROR_CODE_ABORTED)
                }
                callback = null
                reportStat(
                    2,
                    0L,
                    emptySequence<String>() + "err_no" + errCode.toString() + "err_msg" + msg
                )
            }
        }
    }


    /**
     * The stored info is the source video's, used only for the r_* fields in reportStat.
     */
    private fun onMediaInfoLoaded(info: MediaInfo?, errCode: Int, msg: String?) {
        this.mediaInfo = info
        Log.d(TAG, "未压缩视频原始信息: $info")
    }

    fun release() {
        ZmsSdk.releaseSdk()
    }

    fun isReadyToStart(): Boolean {
        // Ready only when idle and the uploader is either absent or reports its upload done.
        return taskState == 0 && (uploader?.isUploadDone() != false)
    }

    fun deleteFiles() {
        // Removing the cached outputs forces the next startCompress to transcode again instead of
        // reusing them.
        FileUtils.delFile(compressedFile)
        FileUtils.delFile(firstFrameFile)
    }


    fun reportStat(state: Int, compressSuccessTime: Long, errorSequence: Sequence<String>) {
        // Builds a flat alternating key/value sequence. If mediaInfo is null, each r_* value
        // becomes the string "null".
        val params = (sequenceOf<String>()
                + "duration" + mediaInfo?.duration.toString()
                + "r_extension" + mediaInfo?.fileExtension.toString()
                + "r_w" + mediaInfo?.width.toString()
                + "r_h" + mediaInfo?.height.toString()
                + "r_fps" + mediaInfo?.fps.toString()
                + "r_format" + mediaInfo?.formatName.toString()
                + "r_vbr" + mediaInfo?.videoBitRate.toString()
                + "r_channels" + mediaInfo?.channels.toString()
                + "r_sample" + mediaInfo?.audioSampleRate.toString()
                + "r_abr" + mediaInfo?.audioBitRate.toString()
                + "r_size" + File(videoPath).length().toString()
                + "t_size" + compressedFile.length().toString())
            .let {
                // State 0 adds the transcode time, state 2 appends the error key/value pairs, and
                // state 1 adds nothing.
                when (state) {
                    0 -> it + "trans_t" + compressSuccessTime.toString()
                    2 -> it + errorSequence
                    else -> it
                }
            }
        // The pairs are spread as varargs after the leading "state" key and its value.
        Statistics.onNlogStatEvent(
            StatEvents.videoCompressResult(),
            "state",
            state.toString(),
            *params.toList().toTypedArray()
        )
    }

    fun startCompress(videoPath: String, taskProcessCallback: CompressCallback) {
        this.videoPath = videoPath
        callback = taskProcessCallback
        taskState = 1
        // Reuses outputs left by an earlier run (not removed by deleteFiles), skipping the
        // transcode and its start statistic.
        if (compressedFile.exists() && firstFrameFile.exists()) {
            startUpload(activityRef?.get())
        } else {
            if (transCoder == null) {
                transCoder = ZmsTransCoder()
            }
            Statistics.onNlogStatEvent(StatEvents.videoCompressStart())
            startTime = System.currentTimeMillis()
            transCoder?.apply {
                val transCodeOptions = TransCodeOptions()
                transCodeOptions.apply {
                    // Output is requested at 544×960.
                    videoWidth = 544
                    videoHeight = 960
                    inputPath = videoPath
                    outputPath = compressedFile.absolutePath
                }
                // Transcode progress goes straight to the callback as the 0–100 part of the scale.
                start(transCodeOptions, TranscodeResultCallback()) { progress ->
                    onProgress(progress)
                }
            }
        }
    }

    fun cancelTask() {
        HallLogger.warn(TAG, "cancelTask")
        // Cancellation is reported as state 1 with no extra fields before both stages are stopped.
        reportStat(1, 0L, emptySequence())
        transCoder?.stop()
        transCoder = null
        uploader?.cancelTask()
        uploader = null
        // Clearing the callback stops any later SDK or upload events from reaching the caller.
        callback = null
        taskState = 0
    }

    fun init(activity: Activity) {
        ZmsSdk.initSdk(activity)
        // Kept weakly so this singleton does not hold the activity alive; startUpload reads it
        // later.
        activityRef = WeakReference(activity)
    }

    fun probeMediaInfo(path: String) {
        // The result is only stored for statistics and does not affect compression.
        ZmsUtils.getMediaInfo(
            path, ""
        ) { info, errCode, msg ->
            onMediaInfoLoaded(info, errCode, msg)
        }
    }

    /**
     * Silently ignored once the callback has been cleared by an abort or cancel.
     */
    private fun onProgress(progress: Int) {
        callback?.also { cb ->
            cb.onCompressProgress(progress)
        }
    }

    fun getUnknownErrorCode(): Int {
        return ERROR_CODE_UNKNOWN
    }

    fun getFailedErrorCode(): Int {
        return ERROR_CODE_FAILED
    }

    fun getAbortedErrorCode(): Int {
        return ERROR_CODE_ABORTED
    }

}
