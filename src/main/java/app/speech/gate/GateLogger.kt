/*
 * Writes each message to Logcat with the domain as the Logcat tag and a "[domain][tag]" prefix. It
 * also forwards the unprefixed message at the same level to the delegate of the gate held in the
 * shared weak reference, if one is set.
 */
package app.speech.gate

import android.util.Log
import com.dalvenor.vh.android.PriteRiaGate
import com.dalvenor.vh.android.PriteRiaLogLevel
import java.lang.ref.WeakReference

class GateLogger(
    tag: String,
    domain: String,
) {
    val domain: String = domain
    val tag: String = tag

    fun logError(msg: String) {
        Log.e(domain, formatMessage(msg))
        forwardToGate(PriteRiaLogLevel.ERROR, msg)
    }

    fun logWarning(msg: String) {
        Log.w(domain, formatMessage(msg))
        forwardToGate(PriteRiaLogLevel.WARNING, msg)
    }

    fun logInfo(msg: String) {
        Log.i(domain, formatMessage(msg))
        forwardToGate(PriteRiaLogLevel.INFO, msg)
    }

    fun formatMessage(msg: String) = "[$domain][$tag] $msg"

    fun forwardToGate(level: PriteRiaLogLevel, msg: String) {
        // For this one domain, the gate receives the domain string as the tag; every other domain
        // uses this logger's tag.
        val tag = if (domain == "gvh_android_frametear") "gvh_android_frametear" else this.tag
        val gate = gateRef?.get() ?: return
        gate.gateDelegate?.melneZa(gate, tag, level, msg)
    }

    companion object {
        /**
         * Shared by every logger. It is weak so it does not keep the gate alive, and volatile so a
         * value set on one thread is seen by the others.
         */
        @Volatile
        var gateRef: WeakReference<PriteRiaGate>? = null
    }
}
