/*
 * Each dispatch method does its work inline when called on the main thread and otherwise posts a
 * task object to the gate's main handler. Inline, it returns early once the gate is RELEASED, logs
 * the event with the request id, and then calls the delegate.
 */
package app.speech.gate

import android.os.Looper
import com.dalvenor.vh.android.PriteRiaGate
import com.dalvenor.vh.android.PriteRiaGateState
import priteria.session.GateEventRelay

/** 将 speech 回调封送到主线程，再交给 [PriteRiaGateDelegate]。 */
internal class SpeechCallbackDispatcher(val gate: PriteRiaGate) {

    fun dispatchPlayFinished(engine: GateEventRelay) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Events that arrive after release are dropped here, so the inline path never calls
            // the delegate for a released gate.
            if (gate.state == PriteRiaGateState.RELEASED) return
            // The end of playback sets the state to READY only while isReady holds; otherwise the
            // state is left as it is.
            if (gate.isReady) gate.state = PriteRiaGateState.READY
            gate.speakMelneZa.logInfo("SDKonSpeechPlayFinished reqId=${engine.getReqId()}")
            gate.gateDelegate?.onSpeechPlayFinished(gate)
        } else {
            gate.mainHandler.post(PlayFinishedTask(gate,engine))
        }
    }

    fun dispatchDataProcessed(engine: GateEventRelay, finalSpeak: Int) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Unlike play finished and play timeout, this event leaves the gate state unchanged.
            if (gate.state == PriteRiaGateState.RELEASED) return
            gate.speakMelneZa.logInfo("SDKonSpeechDataProcessed finalSpeak=${finalSpeak} reqId=${engine.getReqId()}")
            gate.gateDelegate?.onSpeechDataProcessed(gate, finalSpeak)
        } else {
            gate.mainHandler.post(SpeechDataProcessedTask(gate,finalSpeak,engine))
        }
    }

    fun dispatchPlayTimeout(engine: GateEventRelay) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (gate.state == PriteRiaGateState.RELEASED) return
            if (gate.isReady) gate.state = PriteRiaGateState.READY
            gate.speakMelneZa.logInfo("SDKonSpeechPlayTimeout reqId=${engine.getReqId()}")
            gate.gateDelegate?.onSpeechPlayTimeout(gate)
        } else {
            gate.mainHandler.post(PlayTimeoutTask(gate,engine))
        }
    }
}
