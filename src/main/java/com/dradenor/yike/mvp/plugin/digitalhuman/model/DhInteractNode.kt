package com.dradenor.yike.mvp.plugin.digitalhuman.model

/**
 * One interaction point of the lesson's main video: its id, its type (112/113 answer with the
 * avatar's speech, 114 with a slice of the video) and how long the student may speak.
 */
data class DhInteractNode(
    val interactId: String,
    val interactType: Int,
    val maxRecordingMs: Long,
)
