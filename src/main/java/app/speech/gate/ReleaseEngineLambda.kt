/*
 * Releases the given gate's engine session unless the gate's state is already RELEASED.
 */
package app.speech.gate

import com.dalvenor.vh.android.PriteRiaGate
import com.dalvenor.vh.android.PriteRiaGateState

class ReleaseEngineLambda(private val gate2: PriteRiaGate) : () -> Unit {
    override fun invoke() {
        if (gate2.state != PriteRiaGateState.RELEASED) {
            gate2.engine.session.release()
        }
    }
}
