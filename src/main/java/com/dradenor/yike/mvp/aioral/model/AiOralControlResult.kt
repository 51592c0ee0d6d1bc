package com.dradenor.yike.mvp.aioral.model

/** The server's judgement of an answer: where the question goes next (null: not decided) and at which guide step. */
data class AiOralControlResult(
    val nextStage: AiOralStage?,
    val nextStep: Int,
)
