package com.dradenor.yike.mvp.aioral.audio

/** Which question to read aloud; one [requestId] a reading, kept for its retry. */
data class AiOralQuestionTtsRequest(
    val requestId: String,
    val tid: String,
    val lessonId: String,
    val courseId: String,
    val examType: String,
    val examId: String,
)
