// Stand-in for Kuikly's com.tencent.kuikly.core.module.NotifyModule (Kuikly UI host): named
// notifications between pages, and from the Android host to pages (sendKuiklyEvent). Every page's
// listeners of an event get each notification posted under its name, the poster's own included;
// the page's host hands what a page posts on to the app as well.
package com.tencent.kuikly.core.module

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class NotifyModule : Module() {
    override fun moduleName() = MODULE_NAME

    /** Listens to [eventName]; the answer is the reference that removeNotify takes. */
    fun addNotify(eventName: String, cb: (data: JSONObject?) -> Unit): String =
        NotifyCenter.add(pagerId, eventName, cb)

    fun removeNotify(eventName: String, callbackRef: String) {
        NotifyCenter.remove(eventName, callbackRef)
    }

    fun postNotify(eventName: String, data: JSONObject) {
        NotifyCenter.post(eventName, data)
        val param = JSONObject().put("eventName", eventName).put("data", data)
        toNative(false, "postNotify", param.toString(), null, false)
    }

    companion object {
        const val MODULE_NAME = "KRNotifyModule"
    }
}

/** The listeners of all pages, by event name. */
internal object NotifyCenter {
    private class Listener(val pagerId: String, val callback: (JSONObject?) -> Unit)

    private val listeners = HashMap<String, LinkedHashMap<String, Listener>>()
    private var nextRef = 0

    @Synchronized
    fun add(pagerId: String, eventName: String, callback: (JSONObject?) -> Unit): String {
        val ref = "notify_${++nextRef}"
        listeners.getOrPut(eventName) { LinkedHashMap() }[ref] = Listener(pagerId, callback)
        return ref
    }

    @Synchronized
    fun remove(eventName: String, ref: String) {
        listeners[eventName]?.remove(ref)
    }

    /** Drops what a closed page still listens to. */
    @Synchronized
    fun removePager(pagerId: String) {
        for (byRef in listeners.values) byRef.values.removeAll { it.pagerId == pagerId }
    }

    fun post(eventName: String, data: JSONObject?) {
        val targets = synchronized(this) { listeners[eventName]?.values?.toList().orEmpty() }
        for (listener in targets) listener.callback(data)
    }
}
