/*
 * Handles a successful OCR check response. It drops any response whose captured operation count no
 * longer matches the activity's, so only the latest request updates the screen. For a current
 * response it hides loading and shows the returned status, button and prompt text. It then maps
 * the status to a result code and reports both in a statistics event with the course, lesson and
 * page extras.
 */
package com.dradenor.yk.camera.wrapper

import com.baidu.homework.common.net.Net
import com.baidu.homework.common.statistics.StatisticsBase
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.yk.camera.wrapper.event.JYEvent
import com.dradenor.yk.camera.wrapper.net.OcrCheckRequest
import com.dradenor.yk.utils.MelneZa

class CorrectCameraActivityOcrSuccessListener(
    private val nowOperationCount: Int,
    private val activity: CorrectCameraActivity,
) : Net.SuccessListener<OcrCheckRequest>() {
    override fun onResponse(response: OcrCheckRequest?) {
        if (PatchProxy.proxy(
                arrayOf(response), this, changeQuickRedirect, false, 61215,
                arrayOf(OcrCheckRequest::class.java), Void.TYPE
            ).isSupported
        ) {
            return
        }
        MelneZa.e(
            "--YkCorrectCameraTag---",
            "[讲义批改] nowOperationCount = $nowOperationCount mOperationCount = ${activity.mOperationCount}"
        )
        // Ignore responses that belong to an outdated operation
        if (response == null || nowOperationCount != activity.mOperationCount) {
            return
        }
        activity.hideLoading()
        activity.showOcrResult(
            response.status,
            response.btnText,
            response.promptText
        )
        // nlog
        val result = when (response.status) {
            100 -> 2
            109 -> 3
            102 -> 102
            103 -> 1
            else -> 0
        }
        MelneZa.i("--YkCorrectCameraTag---", "[讲义批改] ocr请求结果 status:${response.status}")
        // A missing courseId or lessonId extra becomes the text "null" through toString, and a
        // missing pagination defaults to 0.
        StatisticsBase.onNlogStatEvent(
            JYEvent.IUK_004.statName,
            "courseID", activity.intent.getStringExtra("courseId").toString(),
            "lesson_ID", activity.intent.getStringExtra("lessonId").toString(),
            "pagination", activity.intent.getIntExtra("pagination", 0).toString(),
            "OCR_result", "$result",
            "status", "${response.status}"
        )
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
