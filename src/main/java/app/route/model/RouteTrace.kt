/*
 * Collects one route trace: its timing, a finished flag, text fields, the list of Hop nodes and a
 * list of timestamps. Each String setter and countCompletedNodes first call PatchProxy through the
 * shared changeQuickRedirect, and a supported result replaces the normal behaviour.
 * countCompletedNodes walks nodes and counts the hops whose size equals
 * TypeConstants.traceRouteCount().
 */
package app.route.model

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.syronix.zbkkmp.offline.util.TypeConstants

class RouteTrace {

    var startTime: Long = 0

    var isFinished = false

    var totalTime = 0L

    var name = ""
        set(name) {
            if (PatchProxy.proxy(arrayOf<Any>(name), this, changeQuickRedirect, false, 29584, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) {
                return
            }
            field = name
        }

    var url = ""
        set(url) {
            if (PatchProxy.proxy(arrayOf<Any>(url), this, changeQuickRedirect, false, 29585, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) {
                return
            }
            field = url
        }

    var content = ""
        set(content) {
            if (PatchProxy.proxy(arrayOf<Any>(content), this, changeQuickRedirect, false, 29586, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) {
                return
            }
            field = content
        }

    /**
     * Because this is a val, the list itself is never replaced and callers can only change it in
     * place; countCompletedNodes reads it in insertion order.
     */
    val nodes: MutableList<Hop> = ArrayList()

    var description = ""
        set(description) {
            if (PatchProxy.proxy(arrayOf<Any>(description), this, changeQuickRedirect, false, 29588, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) {
                return
            }
            field = description
        }

    val timestamps: MutableList<Long> = ArrayList()

    /**
     * 统计探测次数等于追踪次数的跳数
     */
    fun countCompletedNodes(): Int {
        // The call passes no arguments and Int as the return type; a supported result is cast to
        // Int and returned without counting.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 29589, arrayOf<Class<*>?>(), Int::class.javaPrimitiveType)
        if (result.isSupported) {
            return result.result as Int
        }
        // For example, if traceRouteCount() returns 3 and the node sizes are 3, 2 and 3, the loop
        // collects two hops and returns 2. An empty nodes list returns 0.
        val completedNodes: MutableList<Hop> = ArrayList()
        for (it in nodes) {
            // traceRouteCount() is called again for each hop rather than once before the loop.
            if (it.size == TypeConstants.traceRouteCount()) {
                completedNodes.add(it)
            }
        }
        return completedNodes.size
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
