// Stand-in for the Android side of Kuikly's notify module,
// com.tencent.kuikly.core.render.android.expand.module (Kuikly UI host): the app posts an event to
// the Kuikly pages, as if a page had posted it (sendKuiklyEvent), and hears the events of the pages
// and of the app through a broadcast receiver (registerKuiklyBroadcastReceiver), each event a
// broadcast that carries its name and data.
package com.tencent.kuikly.core.render.android.expand.module

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.tencent.kuikly.core.module.NotifyCenter
import org.json.JSONObject

private const val ACTION = "com.tencent.kuikly.NOTIFY"
private const val KEY_EVENT_NAME = "eventName"
private const val KEY_DATA = "data"

/** Posts [event] with [data] to the listeners of all Kuikly pages, on the main thread, and to the app's receivers. */
fun sendKuiklyEvent(context: Context, event: String, data: JSONObject) {
    val text = data.toString()
    val post = {
        NotifyCenter.post(event, com.tencent.kuikly.core.nvi.serialization.json.JSONObject(text))
        context.broadcastKuiklyEvent(event, text)
    }
    if (Looper.myLooper() == Looper.getMainLooper()) {
        post()
    } else {
        Handler(Looper.getMainLooper()).post(post)
    }
}

/** Hands [event] with [data] (a JSON object's text) to the app's receivers of Kuikly events. */
internal fun Context.broadcastKuiklyEvent(event: String, data: String) {
    sendBroadcast(Intent(ACTION).setPackage(packageName).putExtra(KEY_EVENT_NAME, event).putExtra(KEY_DATA, data))
}

/** [receiver] hears every Kuikly event from now on; read one with getKuiklyEventName and getKuiklyEventParams. */
fun Context.registerKuiklyBroadcastReceiver(receiver: BroadcastReceiver) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        registerReceiver(receiver, IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED)
    } else {
        registerReceiver(receiver, IntentFilter(ACTION))
    }
}

fun Context.unregisterKuiklyBroadcastReceiver(receiver: BroadcastReceiver) {
    unregisterReceiver(receiver)
}

fun Intent.getKuiklyEventName(): String = getStringExtra(KEY_EVENT_NAME) ?: ""

fun Intent.getKuiklyEventParams(): JSONObject = JSONObject(getStringExtra(KEY_DATA) ?: "{}")
