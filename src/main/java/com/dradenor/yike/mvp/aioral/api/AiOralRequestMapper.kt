package com.dradenor.yike.mvp.aioral.api

/** Builds the voicechat requests of the oral page. */
object AiOralRequestMapper {
    const val ACTION_READ_QUESTION = "read_question"

    /** Asks the server to read question [tid] aloud. */
    @JvmStatic
    fun toReadQuestionRequest(
        requestId: String,
        tid: String,
        lessonId: String,
        courseId: String,
        examType: String,
        examId: String,
    ): AiOralVoiceChatRequest = AiOralVoiceChatRequest(
        requestId,
        linkedMapOf(
            "action" to ACTION_READ_QUESTION,
            "tid" to tid,
            "lessonId" to lessonId,
            "courseId" to courseId,
            "examType" to examType,
            "examId" to examId,
        ),
    )
}
