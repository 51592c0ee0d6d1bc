/*
 * Groups two Probe lists, segments and routes, with source and destination strings, and
 * Hop.segment refers to objects of this type. Both lists are vals that start empty, so callers
 * fill them in place.
 */
package app.route.model

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class TraceSegment {
    val segments: MutableList<Probe> = ArrayList()

    val routes: MutableList<Probe> = ArrayList()

    /**
     * The setters for this and destination skip the assignment when PatchProxy reports the call as
     * supported.
     */
    var source = ""
        set(source) {
            if (PatchProxy.proxy(arrayOf<Any?>(source), this, changeQuickRedirect, false, 29598, arrayOf<Class<*>>(String::class.java),
                            Void.TYPE).isSupported) {
                return
            }
            field = source
        }

    var destination = ""
        set(destination) {
            if (PatchProxy.proxy(arrayOf<Any?>(destination), this, changeQuickRedirect, false, 29599, arrayOf<Class<*>>(String::class.java),
                            Void.TYPE).isSupported) {
                return
            }
            field = destination
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
