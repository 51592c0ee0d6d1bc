package com.dradenor.yike.mvp.plugin.digitalhuman.coordinator

/**
 * 切片跳转控制器。
 *
 * 按 [SegmentSeekResolver] 查到切片在主干上的位置，调 [TrunkSeeker.seekTo] 跳转后回调 [onSeeked]；
 * 查不到时回调 [onFallback]。
 */
class SliceSeekController(
    private val resolver: SegmentSeekResolver,
    private val seeker: TrunkSeeker,
    private val onSeeked: () -> Unit,
    private val onFallback: () -> Unit,
) {
    /** 命中切片时调用 —— segmentId 为 null 或查不到位置时走兜底。 */
    fun play(segmentId: String?) {
        // A null id skips the resolver and goes straight to fallback.
        val startMs = segmentId?.let(resolver::resolve)
        if (startMs == null) {
            onFallback()
            return
        }
        // onSeeked runs only after seekTo returns normally.
        seeker.seekTo(startMs)
        onSeeked()
    }
}
