package com.dradenor.yike.mvp.plugin.digitalhuman.coordinator

/** Moves the trunk video to a position (ms). */
fun interface TrunkSeeker {
    fun seekTo(positionMs: Long)
}
