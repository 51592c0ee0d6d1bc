/*
 * Holds one probe's ip and latency as strings, with host fixed as an empty string because it is a
 * val. The ip and latency setters skip storing the value when PatchProxy reports the call as
 * supported.
 */
package app.route.model

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class Probe {

    var ip = ""
        set(ip) {
            if (PatchProxy.proxy(arrayOf<Any?>(ip), this, changeQuickRedirect, false, 29590, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) {
                return
            }
            field = ip
        }

    val host = ""

    var latency = ""
        set(latency) {
            if (PatchProxy.proxy(arrayOf<Any?>(latency), this, changeQuickRedirect, false, 29591, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) {
                return
            }
            field = latency
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
