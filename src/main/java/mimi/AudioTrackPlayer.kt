package mimi

import app.speech.gate.GateLogger

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack

/** Plays PCM through AudioTrack. Thread-safe vs release(). */
internal class AudioTrackPlayer {
    private val lock = Any()
    @Volatile private var track: AudioTrack? = null
    @Volatile private var stopped: Boolean = false

    /** Current playout position in frames. */
    fun getPlaybackPosition(): Long {
        val t = track ?: return 0L
        // playbackHeadPosition is a 32-bit int that wraps; masking reads it as unsigned, so -1
        // becomes 4294967295.
        return t.playbackHeadPosition.toLong() and 0xFFFFFFFFL
    }

    /** Lock-free writer entry for the single audio worker thread. */
    fun write(pcm: ByteArray, frames: Int) {
        if (stopped) return
        val t = track ?: return
        // Re-checked after reading track, so a stop that lands between the two reads drops this
        // write.
        if (stopped) return
        t.write(pcm, 0, pcm.size)
    }

    /**
     * Fast-pause: instantly silence playback without freeing
     * resources. Any later [write] is dropped. Safe to call from any thread.
     */
    fun stopImmediately() {
        val t: AudioTrack?
        synchronized(lock) {
            // Set under the lock that start() checks, so no track can be installed after a stop.
            // stopped is never cleared, so a stopped player never plays again.
            stopped = true
            t = track
        }
        if (t == null) return
        // Each call is guarded on its own so one failure does not skip the rest. Volume goes to
        // zero first, then pause, then flush drops the queued audio.
        try { t.setVolume(0f) } catch (_: Throwable) {}
        try { t.pause() } catch (_: Throwable) {}
        try { t.flush() } catch (_: Throwable) {}
        LOG.logInfo("AudioTrack stopped immediately")
    }

    /**
     * Idempotently create and play the AudioTrack. Called from the audio
     * worker thread before the first decoded frame is written.
     */
    fun start() {
        synchronized(lock) {
            if (track != null || stopped) return
        }

        val sampleRate = 48000
        val channelMask = AudioFormat.CHANNEL_OUT_STEREO
        val encoding = AudioFormat.ENCODING_PCM_16BIT
        val minBuf = AudioTrack.getMinBufferSize(sampleRate, channelMask, encoding)
        // For example, a minBuf of 3840 bytes gives 15360 bytes, about 80 ms at 48 kHz stereo
        // 16-bit (192000 bytes/s).
        val bufSize = (minBuf * 4).coerceAtLeast(minBuf)

        val attrs = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build()
        val format = AudioFormat.Builder()
            .setSampleRate(sampleRate)
            .setChannelMask(channelMask)
            .setEncoding(encoding)
            .build()

        val created = AudioTrack(
            attrs,
            format,
            bufSize,
            AudioTrack.MODE_STREAM,
            AudioManager.AUDIO_SESSION_ID_GENERATE,
        )
        val accepted = synchronized(lock) {
            if (stopped || track != null) {
                false
            } else {
                // The track plays before it is published, so write() never sees a track that has
                // not started.
                created.play()
                track = created
                true
            }
        }
        // Lost the race against a stop or another start: free the unused track outside the lock.
        if (!accepted) {
            try { created.release() } catch (_: Throwable) {}
            return
        }
        LOG.logInfo("AudioTrack started ${sampleRate}Hz 2ch buf=$bufSize")
    }

    fun release() {
        // Stopping first makes concurrent writes drop out before the track is detached and freed.
        stopImmediately()
        val t: AudioTrack?
        synchronized(lock) {
            t = track
            track = null
        }
        if (t == null) return
        try { t.stop() } catch (_: Throwable) {}
        try { t.release() } catch (_: Throwable) {}
    }

    companion object {
        private val LOG = GateLogger("audio", "gvh_android")
    }
}
