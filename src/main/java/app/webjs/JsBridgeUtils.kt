/*
 * Helpers for sending native results to page script. buildDataJson produces JSON text, which
 * sendNativeCallback nests under data and evaluates as a NATIVE_CALLBACK call on the main thread.
 */
package app.webjs

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.syronix.common.web.WebView
import com.syronix.model.ReturnResponse
import org.json.JSONObject

fun WebView.sendNativeCallback(method: String, param: String) {
    if ((this.context as? FragmentActivity)?.isFinishing == true || (this.context as? FragmentActivity)?.isDestroyed == true) {
        return
    }
    ReturnResponse.getLogger().d("loadFECallback-NATIVE_CALLBACK", "method:$method param:$param")
    val json = JSONObject().apply {
        put("action_type", method)
        // param must be JSON object text, or JSONObject throws before any script runs.
        put("data", JSONObject(param))
    }
    val fullScript = "javascript:NATIVE_CALLBACK($json);void(0);"
    if (Looper.getMainLooper() == Looper.myLooper()) {
        this.evaluateJavascript(fullScript, null)
    } else {
        // handler is null while the view is detached, and then nothing is sent.
        this.handler?.post { this.evaluateJavascript(fullScript, null) }
    }
}

fun buildDataJson(vararg fields: Pair<String, Any?>): String {
    val json = JSONObject()
    // A repeated key keeps its last value, and a null value leaves the key out. For example, a to
    // 1 followed by a to 2 gives {"a":2}.
    fields.forEach { json.put(it.first, it.second) }
    return json.toString()
}
