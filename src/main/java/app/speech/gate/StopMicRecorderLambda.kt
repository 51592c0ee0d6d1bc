/*
 * Reports a stopped recorder to the gate for one session. On the main thread it calls the gate
 * directly; on any other thread it posts a RecorderStoppedRunnable to the gate's main handler.
 */
package app.speech.gate

import android.os.Looper
import com.dalvenor.vh.android.PriteRiaGate
import priteria.session.AudioCapture
import kotlin.jvm.internal.Ref

class StopMicRecorderLambda(
    private val gate4: PriteRiaGate,
    private val sessionId: Long,
    private val recorderRef: Ref.ObjectRef<AudioCapture>,
) : () -> Unit {
    override fun invoke() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            gate4.onMicRecorderStopped(sessionId, recorderRef.element)
        } else {
            // The runnable shares the same holder, so it reads the holder's recorder when it runs.
            gate4.mainHandler.post(RecorderStoppedRunnable(gate4, sessionId, recorderRef))
        }
    }
}
