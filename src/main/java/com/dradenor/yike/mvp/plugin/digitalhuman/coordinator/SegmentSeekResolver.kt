package com.dradenor.yike.mvp.plugin.digitalhuman.coordinator

/** Where a slice starts on the trunk video (ms), or null when the lesson has no such slice. */
fun interface SegmentSeekResolver {
    fun resolve(segmentId: String): Long?
}
