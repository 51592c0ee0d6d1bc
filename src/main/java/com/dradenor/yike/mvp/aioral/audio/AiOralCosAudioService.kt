/*
 * Uploads a recorded answer file and blocks the calling thread until the asynchronous upload
 * reports back. upload passes success and error callbacks that store the URL or the error code and
 * release a one-count latch. The thread then waits up to UPLOAD_TIMEOUT_SECONDS and closes the
 * operation on interrupt or timeout. A URL is returned only when the stored code passes
 * AudioErrorCode.isOk and the URL is not blank.
 */
package com.dradenor.yike.mvp.aioral.audio

import android.app.Activity
import com.baidu.homework.activity.web.actions.audio2.AudioErrorCode
import com.dradenor.yike.mvp.aioral.upload.AiOralCosUploadClient
import com.dradenor.yike.mvp.aioral.video.job.AiOralUploadLogSanitizer
import java.io.File
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import logging.Logger2

/**
 * ai口述题作答音频 COS 上传服务。
 *
 * 使用 COS 上传客户端，并在调用线程等待上传结果。
 *
 * @param activity 当前页面 Activity。
 */
class AiOralCosAudioService(
    private val activity: Activity
) : AiOralAudioService {
    @Throws(IOException::class)
    override fun upload(recordedAudio: AiOralRecordedAudio): String {
        val file = File(recordedAudio.localPath)
        // A missing or empty file fails with IllegalArgumentException before any upload starts.
        require(file.exists() && file.length() > 0L) { "recorded audio file missing" }
        // Atomics carry the values written by the callbacks over to the waiting thread.
        val resultRef = AtomicReference<String?>()
        val errorCodeRef = AtomicInteger(0)
        val latch = CountDownLatch(1)
        logger.e("ai口述题ui", "[UPLOAD] 开始上传作答音频 file=${AiOralUploadLogSanitizer.file(file.absolutePath).display}")
        val operation = AiOralCosUploadClient.uploadAudio(
            activity = activity,
            localPath = file.absolutePath,
            onSuccess = { audioUrl: String ->
                logger.e("ai口述题ui", "[UPLOAD] 作答音频上传成功 urlHash=${AiOralUploadLogSanitizer.urlHash(audioUrl)}")
                resultRef.set(audioUrl)
                latch.countDown()
            },
            onError = { code ->
                logger.e("ai口述题ui", "[UPLOAD] 作答音频上传失败 code=$code")
                errorCodeRef.set(code)
                latch.countDown()
            }
        )
        val finished = runCatching {
            latch.await(UPLOAD_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        }.onFailure { error ->
            operation.close()
            // This restores the interrupt status, which await cleared when it threw, before
            // wrapping the exception.
            Thread.currentThread().interrupt()
            throw IllegalStateException("audio upload interrupted", error)
        }.getOrThrow()
        if (!finished) {
            operation.close()
            error("audio upload timeout")
        }
        val code = errorCodeRef.get()
        // If only onSuccess ran, the code keeps its initial value, and that value must pass isOk
        // for the URL to be returned.
        check(AudioErrorCode.isOk(code)) { "audio upload failed: $code" }
        // A successful callback with a blank URL still fails here, with IllegalArgumentException.
        return requireNotNull(resultRef.get()?.takeIf { it.isNotBlank() }) { "audio upload url is blank" }
    }

    companion object {
        private const val TAG = "ai口述题ui"

        private const val UPLOAD_TIMEOUT_SECONDS = 60L

        private val logger = Logger2(TAG, true)
    }

}
