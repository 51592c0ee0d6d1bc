/*
 * Holds one hop of a route trace as plain mutable fields, with an optional TraceSegment attached.
 * The label, hostname and comment setters first pass the new value to PatchProxy with the shared
 * changeQuickRedirect, and they skip storing it when the proxy reports the call as supported.
 */
package app.route.model

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class Hop {

    /**
     * RouteTrace.countCompletedNodes treats a hop as completed only when this equals
     * TypeConstants.traceRouteCount().
     */
    var size = 0

    var segment: TraceSegment? = null

    var sequence = 0

    var timedOut = false

    var label = ""
        set(label) {
            if (PatchProxy.proxy(arrayOf<Any?>(label), this, changeQuickRedirect, false, 29594, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) {
                return
            }
            field = label
        }

    var hostname = ""
        set(hostname) {
            if (PatchProxy.proxy(arrayOf<Any?>(hostname), this, changeQuickRedirect, false, 29593, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) {
                return
            }
            field = hostname
        }

    var duration = 0L

    var comment = ""
        set(comment) {
            if (PatchProxy.proxy(arrayOf<Any?>(comment), this, changeQuickRedirect, false, 29595, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) {
                return
            }
            field = comment
        }

    var ttl = 0

    var weight = 0f

    /**
     * Static field that every Hop setter passes to PatchProxy.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
