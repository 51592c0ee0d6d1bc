package com.dradenor.yike.mvp.aioral.model

/** How the oral question page was opened: the lesson, and the question (tid) when the route names one. */
data class AiOralRouteParams(
    val courseId: Long,
    val lessonId: Long,
    val tid: String? = null,
)
