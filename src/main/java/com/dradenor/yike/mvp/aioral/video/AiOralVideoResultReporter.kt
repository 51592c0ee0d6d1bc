/*
 * Reports a recorded video URL for a lesson, course and tid to the server as a JSON array payload.
 * reportAsync posts the request and returns a Closeable that cancels it. report wraps reportAsync
 * and blocks the caller for up to 30 seconds, turning a failure, a timeout or an interruption into
 * IllegalStateException. One registered flag per request lets only the first of success, failure
 * or cancellation take effect.
 */
package com.dradenor.yike.mvp.aioral.video

import android.content.Context
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.dradenor.yike.mvp.aioral.api.AiOralVideoResultUploadRequest
import com.dradenor.yike.mvp.aioral.video.job.AiOralUploadLogSanitizer
import java.io.Closeable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import live.netrequest.NetRequests
import org.json.JSONArray
import org.json.JSONObject
import logging.Logger2

class AiOralVideoResultReporter(
    private val context: Context,
    private val lessonId: String,
    private val courseId: String,
    private val tid: String
) {
    init {
        require(lessonId.isNotBlank()) { "lessonId must not be blank" }
        require(courseId.isNotBlank()) { "courseId must not be blank" }
        require(tid.isNotBlank()) { "tid must not be blank" }
    }

    /**
     * Blocks the calling thread until a callback fires or the timeout passes, and returns normally
     * only on success.
     */
    fun report(videoUrl: String) {
        require(videoUrl.isNotBlank()) { "videoUrl must not be blank" }
        val latch = CountDownLatch(1)
        // Stays null on success. The failure callback stores its code before counting down, so the
        // read after await sees it.
        val errorCode = AtomicReference<String?>(null)
        val registration = reportAsync(
            videoUrl = videoUrl,
            onSuccess = { latch.countDown() },
            onFailure = {
                errorCode.set(it)
                latch.countDown()
            }
        )
        // If await throws, the request is cancelled, the thread's interrupt flag is restored and
        // the cause is wrapped.
        val completed = runCatching {
            latch.await(REPORT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        }.getOrElse {
            registration.close()
            Thread.currentThread().interrupt()
            throw IllegalStateException("video result report interrupted", it)
        }
        if (!completed) {
            // Cancelling on timeout stops a late response from running callbacks that nobody is
            // waiting on.
            registration.close()
            throw IllegalStateException("video result report timeout")
        }
        errorCode.get()?.let { throw IllegalStateException(it) }
    }

    fun reportAsync(
        videoUrl: String,
        onSuccess: () -> Unit,
        onFailure: (String) -> Unit
    ): Closeable {
        require(videoUrl.isNotBlank()) { "videoUrl must not be blank" }
        // Cleared by whichever of success, error, exception or close runs first, so the later ones
        // do nothing.
        val registered = AtomicBoolean(true)
        val data = buildData(videoUrl)
        val input = AiOralVideoResultUploadRequest.Input.buildInput(lessonId, courseId, data)
        val tidHash = AiOralUploadLogSanitizer.hash(tid)
        // Logs only hashes of tid and URL, not their raw values.
        logger.e(TAG, "[VIDEO] 开始上报视频结果 tidHash=$tidHash, urlHash=${AiOralUploadLogSanitizer.urlHash(videoUrl)}")
        return try {
            val request = NetRequests.post(context, input, object : Net.SuccessListener<AiOralVideoResultUploadRequest>() {
                override fun onResponse(response: AiOralVideoResultUploadRequest?) {
                    if (registered.compareAndSet(true, false)) {
                        logger.e(TAG, "[VIDEO] 视频结果上报成功 tidHash=$tidHash")
                        onSuccess()
                    }
                }
            }, object : Net.ErrorListener() {
                override fun onErrorResponse(error: NetError?) {
                    // For example, an error code of 500 gives VIDEO_REPORT_500, and a null error
                    // gives VIDEO_REPORT_UNKNOWN.
                    val errorCode = "VIDEO_REPORT_${error?.errorCode ?: "UNKNOWN"}"
                    if (registered.compareAndSet(true, false)) {
                        logger.e(TAG, "[VIDEO] 视频结果上报失败 errorCode=$errorCode")
                        onFailure(errorCode)
                    }
                }
            })
            Closeable { if (registered.compareAndSet(true, false)) request?.cancel() }
        } catch (exception: Exception) {
            logger.e(TAG, "[VIDEO] 视频结果上报异常 errorType=${AiOralUploadLogSanitizer.errorType(exception)}")
            // A synchronous failure from post is reported through onFailure, and the returned
            // closeable has nothing to cancel.
            if (registered.compareAndSet(true, false)) onFailure(ERROR_REPORT_EXCEPTION)
            NO_OP_CLOSEABLE
        }
    }

    private fun buildData(videoUrl: String): String {
        // Builds a one-element array such as [{"tid":"T1","videoUrl":"u"}].
        val item = JSONObject()
            .put("tid", tid)
            .put("videoUrl", videoUrl)
        return JSONArray().put(item).toString()
    }

    companion object {
        private const val TAG = "ai口述题ui"
        private val logger = Logger2(TAG, true)
        private const val REPORT_TIMEOUT_SECONDS = 30L
        private const val ERROR_REPORT_EXCEPTION = "VIDEO_REPORT_EXCEPTION"
        private val NO_OP_CLOSEABLE = Closeable {}
    }
}
