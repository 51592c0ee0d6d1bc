package com.dradenor.yike.mvp.aioral.audio

/** A recorded answer: its local file and its length. */
data class AiOralRecordedAudio(
    val localPath: String,
    val durationMillis: Long,
)
