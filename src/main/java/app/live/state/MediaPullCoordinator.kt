package app.live.state

import android.os.SystemClock

import app.decoder.FallbackVideoDecoder
import app.decoder.H264Decoder
import app.render.gl.ScaleMode
import callback.TouchListener
import com.dalvenor.vh.android.media.PriteRiaPullClient
import mimi.AudioTrackPlayer
import mimi.OpusDecoder
import playback.PullPlaybackSession
import render.RenderTextureView

import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Pulls one stream and plays it: video payloads are decoded into [target], audio payloads go
 * through [audioPipeline]. Each audio packet is reported to [onTurn] with its playout time and
 * size, and the stream phase code to [onStatus] once the pull has started.
 */
internal class MediaPullCoordinator(
    val target: RenderTextureView,
    val alphaChannelEnable: Boolean,
    val scaleMode: ScaleMode,
    private val onTurn: TouchListener<Long, Int, Unit>,
    private val onStatus: (Int) -> Unit,
) {
    @Volatile var stopRequested = false
    @Volatile var audioPipeline: AudioPipeline? = null
    private var client: PriteRiaPullClient? = null
    private var videoDecoder: FallbackVideoDecoder? = null

    /** Opens the pull of [addr]; [onResult] gets the start code, -1 when no client could be made. */
    fun start(addr: String, onResult: (Int) -> Unit) {
        val pull = PriteRiaPullClient.create(addr)
        if (pull == null) {
            onResult(-1)
            return
        }
        val pipeline = AudioPipeline()
        // The facade makes the hardware decoder on the first frame and flushes it after 5 failures in a row.
        val decoder = FallbackVideoDecoder(target) { H264Decoder(it) }
        audioPipeline = pipeline
        videoDecoder = decoder
        client = pull
        pull.delegate = PullPlaybackSession(
            { payload, playoutUs ->
                if (!stopRequested) {
                    pipeline.deliver(payload, playoutUs)
                    onTurn(playoutUs, payload.size)
                }
            },
            { payload, playoutUs -> if (!stopRequested) decoder.decode(payload, playoutUs) }
        )
        pull.startAsync { rc ->
            onResult(rc)
            onStatus(pull.getPhase().code)
        }
    }

    fun release() {
        stopRequested = true
        client?.teardown()
        client = null
        videoDecoder?.let {
            it.closed = true
            it.backend?.release()
        }
        videoDecoder = null
        audioPipeline?.shutdown()
    }

    /** The audio clock: [basePlayoutUs] plays at playout head [anchorPtsUs] (frames), seen at [anchorUptimeMs]. */
    class Clock {
        val running = AtomicBoolean(false)
        @Volatile var basePlayoutUs = 0L
        @Volatile var anchorPtsUs = 0L
        @Volatile var anchorUptimeMs = 0L
    }

    /** Opus decode and AudioTrack playback on one worker thread; the clock anchors on the first decoded PCM. */
    class AudioPipeline {
        @Volatile var released = false
        val clock = Clock()
        private val track = AudioTrackPlayer()
        val player = Output()
        private var started = false
        private val decoder = OpusDecoder { pcm, frames, ptsMs ->
            track.write(pcm, frames)
            if (!clock.running.get() && ptsMs >= 0L) {
                clock.basePlayoutUs = ptsMs * 1000L
                clock.anchorPtsUs = track.getPlaybackPosition()
                clock.anchorUptimeMs = SystemClock.uptimeMillis()
                clock.running.set(true)
            }
        }
        private val executor = Executors.newSingleThreadExecutor { r ->
            Thread(r, "gvh-pull-audio").apply { isDaemon = true }
        }

        inner class Output {
            fun stop() = track.stopImmediately()

            /** Playout head in frames at 48 kHz. */
            fun playoutPositionUs(): Long = track.getPlaybackPosition()
        }

        @Synchronized
        fun deliver(payload: ByteArray, playoutUs: Long) {
            if (released) return
            executor.execute {
                if (released) return@execute
                if (!started) {
                    track.start()
                    decoder.configure()
                    started = true
                }
                decoder.decode(payload, playoutUs / 1000L)
            }
        }

        @Synchronized
        fun shutdown() {
            released = true
            executor.execute {
                decoder.release()
                track.release()
            }
            executor.shutdown()
        }
    }
}
