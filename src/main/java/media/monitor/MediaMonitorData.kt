/*
 * One batch passed to MediaMonitor.addData: its timestamp anchors the report window, and its
 * records, which may be null, are appended.
 */
package media.monitor

import com.meituan.robust.ChangeQuickRedirect
import java.io.Serializable

/**
 * 供外部组件聚合数据使用
 */
class MediaMonitorData : Serializable {

    var timestamp = 0L

    var frameRecords:List<FrameRecord>? = null

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
