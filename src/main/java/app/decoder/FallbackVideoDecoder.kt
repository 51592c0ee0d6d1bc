/*
 * Decoding front end that creates its backend on the first decode call and counts consecutive
 * failed queue attempts. A thrown exception counts the same as a false return, and any success
 * clears the count. After five failures in a row, the current backend is flushed and kept rather
 * than replaced. Creation status goes both to Android Log and to the gate through the shared LOG.
 */
package app.decoder

import android.util.Log
import app.speech.gate.GateLogger
import com.dalvenor.vh.android.PriteRiaLogLevel
import render.RenderTextureView

/**
 * 解码门面：首次解码时通过工厂创建后端，连续失败 5 次后重置后端。
 */
class FallbackVideoDecoder(
    val sink: RenderTextureView,
    val backendFactory: ((RenderTextureView) -> VideoDecoder?)?, // 让外层决定后端工厂
) {
    var backend: VideoDecoder? = null
    var failureCount = 0
    var closed = false

    fun decode(annexB: ByteArray, ptsUs: Long) {
        if (closed) return
        // The backend stays null when the factory is missing or returns null, so the frame is
        // dropped and the factory is tried again on the next call.
        val current = backend ?: run {
            val created = backendFactory?.invoke(sink)
            if (created != null) {
                val line = "software backend unavailable; start with HARDWARE_MEDIACODEC"
                Log.w(LOG.domain, LOG.formatMessage(line))
                LOG.forwardToGate(PriteRiaLogLevel.WARNING, line)
            } else {
                val line = "no decoder backend available (both factories null)"
                Log.e(LOG.domain, LOG.formatMessage(line))
                LOG.forwardToGate(PriteRiaLogLevel.ERROR, line)
            }
            backend = created
            created
        } ?: return
        val ok = try {
            current.queueAnnexB(annexB, ptsUs)
        } catch (t: Throwable) {
            LOG.logWarning("decode threw on ${DecoderBackendType.HARDWARE_MEDIACODEC}: ${t.message}")
            false
        }
        if (ok) {
            failureCount = 0
        } else {
            failureCount++
            // 连续失败 5 次后重置后端
            if (failureCount >= 5) resetBackend()
        }
    }

    fun resetBackend() {
        // With no backend there is nothing to flush, and the counter is left unchanged.
        val current = backend ?: return
        failureCount = 0
        LOG.logWarning("decode failed x5 on ${DecoderBackendType.HARDWARE_MEDIACODEC}; reset backend")
        current.flush()
    }

    companion object {
        @JvmField
        val LOG = GateLogger("decode", "gvh_android")
    }
}
