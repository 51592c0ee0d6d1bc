/*
 * Builds a one-line JSON object for an event and phase. It adds the process's memory use in
 * megabytes when that can be read, a fixed backend field, and any extra string pairs. Every key
 * and string value goes through gateJsonTabText, which escapes quotes, backslashes and control
 * characters so the text stays valid JSON.
 */
package app.speech.gate

import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import java.util.Locale

internal object EventJson {

    fun buildEventJson(
        appContext: Context?,
        eventType: String,
        corePhase: String,
        extraMap: Map<String, String>
    ): String {
        // Prefers ActivityManager's per-process info for this pid and falls back to
        // Debug.getMemoryInfo when there is no context, service or result. Any exception gives a
        // null snapshot, which writes "memory":"unavailable" instead of the two numbers.
        val snapshot = runCatching {
            val am = appContext?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val pid = android.os.Process.myPid()
            val info = am?.getProcessMemoryInfo(intArrayOf(pid))?.firstOrNull()
            if (info == null) {
                val fallback = Debug.MemoryInfo().also { Debug.getMemoryInfo(it) }
                // totalPss and totalPrivateDirty are in kilobytes, so dividing by 1024.0 gives
                // megabytes; for example, 51200 KB becomes 50.00.
                val runtimeResidentMb = fallback.totalPss / 1024.0
                val dirtyMb = fallback.totalPrivateDirty / 1024.0
                MemorySnapshot(runtimeResidentMb, dirtyMb)
            } else {
                MemorySnapshot(info.totalPss / 1024.0, info.totalPrivateDirty / 1024.0)
            }
        }.getOrNull()
        return buildString(if (snapshot != null) 128 else 64) {
            append("{\"event\":\"")
            append(eventType.gateJsonTabText())
            append("\",\"phase\":\"")
            append(corePhase.gateJsonTabText())
            if (snapshot != null) {
                append("\",\"resident_mb\":")
                // Locale.US keeps the decimal separator a dot, so the number stays valid JSON in
                // locales that use a comma.
                append(String.format(Locale.US, "%.2f", snapshot.residentMb))
                append(",\"phys_footprint_mb\":")
                append(String.format(Locale.US, "%.2f", snapshot.physFootprintMb))
            } else {
                append("\",\"memory\":\"unavailable\"")
            }
            append(",\"backend\":\"")
            append("guardDriver".gateJsonTabText())
            append('"')
            if (extraMap.isNotEmpty()) {
                // Sorting the keys gives the same field order for the same map on every call.
                for (key in extraMap.keys.sorted()) {
                    val value = extraMap[key] ?: continue
                    append(",\"")
                    append(key.gateJsonTabText())
                    append("\":\"")
                    append(value.gateJsonTabText())
                    append('"')
                }
            }
            append('}')
        }
    }

    fun String.gateJsonTabText(): String {
        if (none { it == '"' || it == '\\' || it < ' ' }) return this
        return buildString(length + 8) {
            for (ch in this@gateJsonTabText) {
                when (ch) {
                    '"' -> append("\\\"")
                    '\\' -> append("\\\\")
                    else -> if (ch < ' ') append(String.format(Locale.US, "\\u%04x", ch.code)) else append(ch)
                }
            }
        }
    }
}
