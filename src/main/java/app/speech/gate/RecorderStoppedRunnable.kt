/*
 * A Runnable that reports a stopped recorder to the gate for one session when it runs.
 */
package app.speech.gate

import com.dalvenor.vh.android.PriteRiaGate
import priteria.session.AudioCapture
import kotlin.jvm.internal.Ref

class RecorderStoppedRunnable(
    private val gate: PriteRiaGate,
    private val sessionId: Long,
    private val recorderRef: Ref.ObjectRef<AudioCapture>,
) : Runnable {
    override fun run() {
        // The holder is read when run executes, so the gate gets the recorder the holder
        // references at that moment.
        gate.onMicRecorderStopped(sessionId, recorderRef.element)
    }
}
