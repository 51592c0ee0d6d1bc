/*
 * One report per window, built by MediaMonitor.buildReport and queued until getReport pops it. fps
 * is the number of records in the window, and the counters and reason come from the gap and
 * overlap checks there.
 */
package media.monitor

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.Serializable

class MonitorNetData : Serializable {
    // 卡顿时间
    var stutter = 0
    // 汇总原因 1.帧开始 2.帧抖动 4.渲染 8.其他
    var reason = 0
    // 卡顿原因分类
    var submitGpuFailCount = 0
    // 抖动次数
    var jankyCount = 0

    /**
     * Set to the end of the window the report covers.
     */
    var timestamp = 0L
    // 帧率
    var fps = 0
    // 轻度卡顿
    var latentCount = 0
    // 大抖动
    var bigJankyCount = 0

    /**
     * Prints every counter and reason, but not timestamp.
     */
    override fun toString(): String {
        val dispatch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26708, arrayOf<Class<*>>(),
            String::class.java)
        if (dispatch.isSupported) {
            return dispatch.result as String
        }
        return "MediaMonitorNetData{" +
            ", reason=" + reason +
            ", latentCount=" + latentCount +
            ", jankyCount=" + jankyCount +
            ", bigJankyCount=" + bigJankyCount +
            ", stutter=" + stutter +
            ", fps=" + fps +
            ", submitGpuFailCount=" + submitGpuFailCount +
            '}'
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
