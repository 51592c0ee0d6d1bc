/*
 * Forwards each PCM chunk and its last-chunk flag to the gate's handleMicChunk, tagged with the
 * session id and finalSpeak given at construction.
 */
package app.speech.gate

import com.dalvenor.vh.android.PriteRiaGate

class MicChunkHandler(
    private val gate3: PriteRiaGate,
    private val sessionId: Long,
    private val finalSpeak: Int,
) : (ByteArray, Boolean) -> Unit {
    override fun invoke(pcm: ByteArray, isLast: Boolean) {
        gate3.handleMicChunk(sessionId, pcm, isLast, finalSpeak)
    }
}
