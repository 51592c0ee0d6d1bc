package mimi

import app.speech.gate.GateLogger

import android.os.SystemClock

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Opus decode + AudioTrack playback pipeline.
 *
 * All decoder and player work runs on a single worker thread. AudioTrack
 * and the Opus decoder are started with the first payload.
 */
internal class AudioPipeline(
    private val clock: ClockSource,
) {
    private val player = AudioTrackPlayer()
    /**
     * This runs on the worker thread. PCM is written before anchoring, so the playout head is read
     * after the chunk is queued.
     */
    private val decoder = OpusDecoder(
        onPcm = { pcm, frames, localPts ->
            player.write(pcm, frames)
            anchorClock(localPts)
        },
    )

    @Volatile private var started = false

    // First pts seen and the uptime at that moment, used for the fallback anchor.
    @Volatile private var anchorUptime: Long = 0L
    /**
     * A value of -1 means no plausible pts has been captured yet.
     */
    @Volatile private var anchorPts: Long = -1L
    @Volatile private var released = false

    // pts below this floor are treated as stub values; audio clock anchoring
    // is then disabled.
    private val minPlausibleEpochMs: Long = 1_000_000_000_000L

    @Volatile private var clockDisabled: Boolean = false

    // ── All decoder + player access runs on this dedicated worker thread
    //    so the main thread never touches MediaCodec ─────────────────────
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "gvh-audio").apply { isDaemon = true }
    }

    @Synchronized
    fun onPayload(payload: ByteArray, ptsMs: Long) {
        if (released) return
        executor.execute { decodeAndPlay(payload, ptsMs) }
    }

    /**
     * Runs on the worker thread for every payload. The first call starts
     * AudioTrack and the Opus decoder.
     */
    private fun decodeAndPlay(payload: ByteArray, ptsMs: Long) {
        // Payloads already queued when shutdown begins are dropped here.
        if (released) return
        if (!started) {
            player.start()
            decoder.configure()
            // This is set even if configure failed; decode() then retries configure on each
            // packet.
            started = true
            LOG.logInfo("audio chain started")
        }
        decoder.decode(payload, ptsMs)
    }

    private fun releaseChain() {
        decoder.release()
        player.release()
        clock.anchored.set(false)
        clock.pts = 0L
        clock.head = 0L
        clock.uptime = 0L
        anchorPts = -1L
        anchorUptime = 0L
        // Re-allow anchoring on a fresh chain.
        clockDisabled = false
        LOG.logInfo("audio chain released")
    }

    @Synchronized
    fun shutdown() {
        released = true
        // Hard-mute right away; the worker frees the resources afterwards.
        player.stopImmediately()
        clock.anchored.set(false)
        clock.pts = 0L
        clock.head = 0L
        clock.uptime = 0L
        // Queued behind pending payloads, which return early because released is already set.
        executor.execute { releaseChain() }
        executor.shutdown()
        try {
            // This waits at most 1.5 s, so shutdown can return before the chain is fully freed.
            executor.awaitTermination(1500, TimeUnit.MILLISECONDS)
        } catch (_: InterruptedException) {
            // Restores the interrupt flag that awaitTermination cleared.
            Thread.currentThread().interrupt()
        }
    }

    /**
     * Anchor the audio clock once: pair the pts with the real AudioTrack
     * playout head as soon as it advances; if it is still 0 after 500 ms,
     * anchor the first pts with head 0 so video relies on the wall clock.
     */
    private fun anchorClock(localPts: Long) {
        // Only releaseChain and shutdown reset this flag.
        if (clock.anchored.get()) return // 已着锚过，永不再变
        if (localPts < 0L) return
        if (localPts < minPlausibleEpochMs) {
            // Logged once per chain; releaseChain clears the flag.
            if (!clockDisabled) {
                clockDisabled = true
                LOG.logWarning(
                    "skip anchor: pts=$localPts looks like stub (< $minPlausibleEpochMs); " +
                        "audio clock disabled, video falls back to latest-frame"
                )
            }
            return
        }

        if (anchorPts < 0L) {
            anchorPts = localPts
            anchorUptime = SystemClock.uptimeMillis()
        }

        val playoutHead = player.getPlaybackPosition()
        if (playoutHead > 0L) {
            // The compareAndSet ensures only one anchor is ever written, even if the fallback path
            // races it.
            if (localPts >= 0L && clock.anchored.compareAndSet(false, true)) {
                clock.pts = localPts
                clock.head = playoutHead
                clock.uptime = SystemClock.uptimeMillis()
            }
            LOG.logInfo("audio clock anchored pts=$localPts head=$playoutHead (real playout position)")
            return
        }

        // playoutHead 为 0：等待 500ms 后以 head=0 兜底着锚。
        val elapsed = SystemClock.uptimeMillis() - anchorUptime
        // Example: first pts captured at uptime 1000 and the head still 0 at 1500 leads to the
        // fallback anchor.
        if (elapsed < 500L) return

        // The fallback uses the first captured pts, not the current one.
        val pts = anchorPts
        if (pts >= 0L && clock.anchored.compareAndSet(false, true)) {
            clock.pts = pts
            clock.head = 0L
            clock.uptime = SystemClock.uptimeMillis()
        }
        LOG.logWarning(
            "audio clock anchored (fallback) pts=$anchorPts waitedMs=$elapsed; " +
                "head still 0, rely on wall"
        )
    }

    companion object {
        private val LOG = GateLogger("audio", "gvh_android")
    }
}
