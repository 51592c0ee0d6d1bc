package app.speech.gate

import android.os.Looper
import com.dalvenor.vh.android.PriteRiaConfig
import com.dalvenor.vh.android.PriteRiaGate
import com.dalvenor.vh.android.PriteRiaGateDelegate
import com.dalvenor.vh.android.PriteRiaGateState
import com.dalvenor.vh.android.PriteRiaSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The speech engine's events, from whatever thread, reach the gate's delegate on the main thread; none after release. */
@RunWith(RobolectricTestRunner::class)
class GateCallbacksTest {
    @Test
    fun engineEventsReachTheDelegateOnTheMainThread() {
        val gate = PriteRiaGate(RuntimeEnvironment.getApplication(),
            PriteRiaConfig(appKey = "k", source = PriteRiaSource.Project("p1"), userId = "2048"))
        gate.isReady = true
        val heard = mutableListOf<String>()
        gate.gateDelegate = object : PriteRiaGateDelegate {
            override fun onSpeechPlayFinished(gate: PriteRiaGate) {
                heard += "finished main=" + (Looper.myLooper() == Looper.getMainLooper())
            }

            override fun onSpeechDataProcessed(gate: PriteRiaGate, value: Int) {
                heard += "processed $value"
            }

            override fun onSpeechPlayTimeout(gate: PriteRiaGate) {
                heard += "timeout"
            }
        }
        val relay = gate.engine
        val speech = relay.engine!!
        val engineThread = Thread {
            speech.dispatchPlayFinished(relay)
            speech.dispatchDataProcessed(relay, 1)
        }
        engineThread.start()
        engineThread.join()
        assertTrue(heard.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("finished main=true", "processed 1"), heard)
        assertEquals(PriteRiaGateState.READY, gate.state)

        gate.releaseGate()
        speech.dispatchPlayTimeout(relay)
        assertEquals(2, heard.size)
    }
}
