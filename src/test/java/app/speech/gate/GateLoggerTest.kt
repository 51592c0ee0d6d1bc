package app.speech.gate

import com.dalvenor.vh.android.PriteRiaConfig
import com.dalvenor.vh.android.PriteRiaGate
import com.dalvenor.vh.android.PriteRiaGateDelegate
import com.dalvenor.vh.android.PriteRiaLogLevel
import com.dalvenor.vh.android.PriteRiaSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The virtual teacher's log lines reach the gate's delegate under the logger's tag, until the gate is released. */
@RunWith(RobolectricTestRunner::class)
class GateLoggerTest {
    @Test
    fun linesReachTheDelegateOfTheLiveGate() {
        val gate = PriteRiaGate(RuntimeEnvironment.getApplication(),
            PriteRiaConfig(appKey = "k", source = PriteRiaSource.Project("p1"), userId = "2048"))
        val heard = mutableListOf<String>()
        gate.gateDelegate = object : PriteRiaGateDelegate {
            override fun melneZa(gate: PriteRiaGate, tag: String, level: PriteRiaLogLevel, message: String) {
                heard += "$tag $level $message"
            }
        }
        GateLogger("decoder", "gvh_android").logWarning("slow frame")
        GateLogger("render", "gvh_android_frametear").logError("tear")
        gate.releaseGate()
        GateLogger("decoder", "gvh_android").logInfo("after release")
        assertEquals(listOf("decoder WARNING slow frame", "gvh_android_frametear ERROR tear"), heard)
    }
}
