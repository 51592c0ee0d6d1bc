// Stand-in for the Android side of Kuikly's notify module,
// com.tencent.kuikly.core.render.android.expand.module sendKuiklyEvent (Kuikly UI host): the app
// posts an event to the Kuikly pages, as if a page had posted it.
package com.tencent.kuikly.core.render.android.expand.module

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tencent.kuikly.core.module.NotifyCenter
import org.json.JSONObject

/** Posts [event] with [data] to the listeners of all Kuikly pages, on the main thread. */
fun sendKuiklyEvent(context: Context, event: String, data: JSONObject) {
    val payload = com.tencent.kuikly.core.nvi.serialization.json.JSONObject(data.toString())
    if (Looper.myLooper() == Looper.getMainLooper()) {
        NotifyCenter.post(event, payload)
    } else {
        Handler(Looper.getMainLooper()).post { NotifyCenter.post(event, payload) }
    }
}
