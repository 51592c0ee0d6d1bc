/*
 * Wraps a platform Opus MediaCodec. configure builds a 48 kHz stereo format with an OpusHead
 * header, and decode queues one packet and then drains every ready output buffer, passing each PCM
 * chunk to onPcm with its frame count and timestamp. A failed configure is retried on each later
 * decode. release clears state, so the next decode starts a fresh codec. The fields are plain vars
 * with no locking, so all calls belong on one thread.
 */
package mimi

import app.speech.gate.GateLogger

import android.media.MediaCodec
import android.media.MediaFormat

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Opus stereo decoder backed by [android.media.MediaCodec] (OpusHead csd-0).
 * Outputs 16-bit PCM chunks via [onPcm] with their frame count and pts.
 */
internal class OpusDecoder(private val onPcm: (ByteArray, Int, Long) -> Unit) {
    private var codec: MediaCodec? = null
    /**
     * Fallback timestamp for packets with a negative pts; it rises by one per such packet, and
     * release does not reset it.
     */
    private var nextPts: Long = 0L
    private var configured = false
    /**
     * Reused by every dequeueOutputBuffer call; drainOutput reads size, offset and
     * presentationTimeUs right after each dequeue.
     */
    private val bufferInfo = MediaCodec.BufferInfo()

    fun configure() {
        if (configured) return
        // Declared outside the try so that the catch can release a codec whose configure or start
        // threw; configured stays false, so a later decode tries again.
        var created: MediaCodec? = null
        try {
            val c = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_OPUS)
            created = c
            val codecSr = 48000
            val codecCh = 2
            val fmt = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_OPUS, codecSr, codecCh)
            fmt.setByteBuffer("csd-0", ByteBuffer.wrap(buildOpusHead()))
            // csd-1 and csd-2 are 8-byte little-endian longs; flip sets the limit to 8, so the
            // codec reads exactly those bytes.
            val zeroI64 = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(80_000_000L).also { it.flip() }
            fmt.setByteBuffer("csd-1", zeroI64)
            val preSkip = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(80_000_000L).also { it.flip() }
            fmt.setByteBuffer("csd-2", preSkip)
            c.configure(fmt, null, null, 0)
            c.start()
            codec = c
            configured = true
            LOG.logInfo("opus decoder started ${codecSr}Hz ${codecCh}ch")
        } catch (t: Throwable) {
            LOG.logError("opus configure failed: ${t.message}")
            try { created?.release() } catch (_: Throwable) {}
        }
    }

    /**
     * Queue one Opus packet and drain any decoded PCM. A negative [ptsMs]
     * is replaced by an increasing counter.
     */
    fun decode(opus: ByteArray, ptsMs: Long) {
        if (!configured) configure()
        val c = codec ?: return
        try {
            // Waits up to 10 ms for an input slot; if none frees up, the packet is dropped but
            // pending output is still drained.
            val idx = c.dequeueInputBuffer(10_000)
            if (idx >= 0) {
                val inb = c.getInputBuffer(idx) ?: return
                inb.clear()
                inb.put(opus)
                // A pts of 0 or more is queued as given; two packets with pts -1 in a row get 0
                // and then 1.
                val pt = if (ptsMs >= 0) ptsMs else (nextPts++)
                c.queueInputBuffer(idx, 0, opus.size, pt, 0)
            }
            drainOutput(c)
        } catch (t: Throwable) {
            LOG.logWarning("opus decode error: ${t.message}")
        }
    }

    private fun drainOutput(c: MediaCodec) {
        while (true) {
            // A timeout of 0 polls without blocking; the loop skips format changes and ends on
            // TRY_AGAIN_LATER or any other negative index.
            val idx = c.dequeueOutputBuffer(bufferInfo, 0)
            if (idx == MediaCodec.INFO_TRY_AGAIN_LATER) return
            if (idx == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                LOG.logInfo("opus out format ${c.outputFormat}")
                continue
            }
            if (idx < 0) break
            val outBuf = c.getOutputBuffer(idx)
            if (outBuf != null && bufferInfo.size > 0) {
                val pcm = ByteArray(bufferInfo.size)
                outBuf.position(bufferInfo.offset)
                outBuf.limit(bufferInfo.offset + bufferInfo.size)
                outBuf.get(pcm)
                // Four bytes per stereo 16-bit frame, so a 3840-byte buffer gives 960 frames.
                val frames = bufferInfo.size / 4 // stereo s16 (2 * 2 bytes)
                onPcm(pcm, frames, bufferInfo.presentationTimeUs)
            }
            // Every dequeued buffer goes back to the codec, including empty ones, so output slots
            // stay available.
            c.releaseOutputBuffer(idx, false)
        }
    }

    fun release() {
        try { codec?.stop() } catch (_: Throwable) {}
        try { codec?.release() } catch (_: Throwable) {}
        codec = null
        // Clearing this makes the next decode call configure, which creates a new codec.
        configured = false
    }

    private fun buildOpusHead(): ByteArray {
        // 19 bytes, little-endian: an 8-byte magic, then version, channel count, 16-bit pre-skip,
        // 32-bit input rate, 16-bit output gain and mapping family.
        val out = ByteBuffer.allocate(19).order(ByteOrder.LITTLE_ENDIAN)
        out.put("OpusHead".toByteArray())
        out.put(1) // version
        out.put(2) // stereo
        out.putShort((3840).toShort()) // pre_skip
        out.putInt(48000)
        out.putShort(0)
        out.put(0)
        return out.array()
    }

    companion object {
        private val LOG = GateLogger("audio", "gvh_android")
    }
}
