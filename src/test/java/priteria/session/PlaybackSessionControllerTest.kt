package priteria.session

import android.os.Looper
import com.dalvenor.vh.android.PriteRiaConfig
import com.dalvenor.vh.android.PriteRiaGate
import com.dalvenor.vh.android.PriteRiaGateDelegate
import com.dalvenor.vh.android.PriteRiaSource
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The avatar's speech turns as the core reports them (SpeakStatus events): a turn starts once, ends
 * at its final speak when it carried no audio, and a new turn cuts off one that is still speaking.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackSessionControllerTest {
    @Test
    fun aTurnEndsAtItsFinalSpeakAndANewTurnTimesOutTheOneStillSpeaking() {
        val gate = PriteRiaGate(RuntimeEnvironment.getApplication(),
            PriteRiaConfig(appKey = "k", source = PriteRiaSource.Project("p1"), userId = "7"))
        gate.isReady = true
        val heard = mutableListOf<String>()
        gate.gateDelegate = object : PriteRiaGateDelegate {
            override fun onSpeakDidStart(gate: PriteRiaGate) { heard += "start" }
            override fun onSpeechDataProcessed(gate: PriteRiaGate, value: Int) { heard += "processed $value" }
            override fun onSpeechPlayFinished(gate: PriteRiaGate) { heard += "finished" }
            override fun onSpeechPlayTimeout(gate: PriteRiaGate) { heard += "timeout" }
        }
        val session = gate.engine.session
        fun speak(reqId: String, flag: String) {
            session.dispatchEvent(JSONObject().put("type", "SpeakStatus").put("req_id", reqId).put(flag, 1), session.sessionGen)
            shadowOf(Looper.getMainLooper()).idle()
        }

        speak("r1", "is_start_speak")
        speak("r1", "is_start_speak")
        assertEquals("r1", gate.activePlaybackReqId)
        speak("r1", "is_final_speak")
        assertEquals(listOf("start", "processed 1", "finished"), heard)
        assertEquals("r1", gate.lastCompletedPlaybackReqId)

        heard.clear()
        speak("r2", "is_start_speak")
        speak("r3", "is_start_speak")
        assertEquals(listOf("start", "timeout", "start"), heard)
        assertEquals("r3", gate.activePlaybackReqId)
    }
}
