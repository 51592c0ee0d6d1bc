package priteria.session

import android.content.Context
import android.os.Looper
import app.speech.gate.InitStepTask
import app.speech.gate.PerformanceReportTask
import app.speech.gate.SessionErrorTask
import app.speech.gate.SpeakMetaStartTask
import app.speech.gate.SpeechCallbackDispatcher
import com.dalvenor.vh.android.PriteRiaConfig

/**
 * A gate's engine: owns the playback session and passes its events on to the gate through the
 * gate's [SpeechCallbackDispatcher], on the main thread.
 */
internal class GateEventRelay(context: Context, config: PriteRiaConfig) {
    val session = PlaybackSessionController(context.applicationContext ?: context, config)

    /** Set by the gate; [engine] is the same dispatcher as the session reads it. */
    var listener: SpeechCallbackDispatcher? = null

    val engine: SpeechCallbackDispatcher?
        get() = listener

    init {
        session.eventListener = this
    }

    /** The reqId of the turn that is playing now, else of the last turn that ended. */
    fun getReqId(): String? = synchronized(session.syncLock) {
        session.activeTurnKey?.let { session.turnStates[it]?.reqId } ?: session.lastReqId
    }

    /** Closes the session; a later start opens it again. */
    fun release() {
        session.close()
    }

    fun onSessionError(code: Int, message: String) {
        val gate = engine?.gate ?: return
        toMain(gate.mainHandler, SessionErrorTask(gate, code, message))
    }

    fun onInitStep(step: String) {
        val gate = engine?.gate ?: return
        toMain(gate.mainHandler, InitStepTask(gate, step))
    }

    fun onPerformanceReport(report: String) {
        val gate = engine?.gate ?: return
        toMain(gate.mainHandler, PerformanceReportTask(gate, report))
    }

    fun onSpeakMeta(text: String) {
        val gate = engine?.gate ?: return
        toMain(gate.mainHandler, SpeakMetaStartTask(gate, text))
    }

    private fun toMain(handler: android.os.Handler, task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else handler.post(task)
    }
}
