/*
 * Carries the outcome of a route trace: timestamp, code, summary, hop count and route text. The
 * summary and route setters call PatchProxy first and skip storing the value when it reports the
 * call as supported.
 */
package app.route.model

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class TraceRouteResult {

    var timestamp: Long = 0

    var code = 0

    var summary = ""
        set(summary) {
            if (PatchProxy.proxy(arrayOf<Any>(summary), this, changeQuickRedirect, false, 29579, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) {
                return
            }
            field = summary
        }

    var hops = 0

    var route = ""
        set(route) {
            if (PatchProxy.proxy(arrayOf<Any>(route), this, changeQuickRedirect, false, 29582, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) {
                return
            }
            field = route
        }

    /**
     * This and the next four private fields have no accessor and are not used anywhere in this
     * class.
     */
    private var label: String = ""

    private var remark: String = ""

    private var address: String = ""

    private var note: String = ""

    private var extra: String = ""

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
