package com.dradenor.yike.mvp.aioral.api

import com.baidu.homework.base.MainThreadHandler
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.baidu.homework.common.utils.TextUtil

/** The answer of the oral video result report: no fields of its own. */
class AiOralVideoResultUploadRequest {

    /** Reports a lesson's oral videos: [data] is the JSON list [{tid, videoUrl}]. */
    class Input private constructor(
        private val lessonId: String,
        private val courseId: String,
        private val data: String,
    ) : InputBase() {
        init {
            __aClass = AiOralVideoResultUploadRequest::class.java
            __url = URL
            __method = 1
        }

        override fun getParams(): Map<String, Any> = hashMapOf(
            "lessonId" to lessonId,
            "courseId" to courseId,
            "data" to data,
        )

        override fun toString(): String = MainThreadHandler.isHostValid(__pid) + URL +
            "?lessonId=" + TextUtil.encode(lessonId) + "&courseId=" + TextUtil.encode(courseId) +
            "&data=" + TextUtil.encode(data)

        companion object {
            const val URL = "/classai/api/v1/aikoushu/videoresult"

            @JvmStatic
            fun buildInput(lessonId: String, courseId: String, data: String): Input = Input(lessonId, courseId, data)
        }
    }
}
