/*
 * Holds one frame's timing stamps. MediaMonitor groups records into windows by timestamp and
 * compares the other stamps with the window bounds, ignoring zero start stamps in its overlap
 * checks.
 */
package media.monitor

import com.meituan.robust.ChangeQuickRedirect
import java.io.Serializable

/**
 * 外部使用的数据结构，存储在队列中
 */
class FrameRecord : Serializable {
    // 汇报时间
    var timestamp = 0L
    // 开始时间
    var startTime = 0L
    // 帧开始时间
    var frameStartTime = 0L
    // 帧结束时间
    var frameEndTime = 0L
    // 抖动开始时间
    var jankyStartTime = 0L
    // 帧大抖动时间
    var bigJankyTime = 0L
    var endTime = 0L

    var reason = 0

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
