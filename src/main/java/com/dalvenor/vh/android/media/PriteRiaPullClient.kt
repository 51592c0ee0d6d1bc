/*
 * Wraps one native pull-stream handle. create() passes the local addresses to the bridge, creates
 * the native stream, and registers the client itself as its frame sink. The control calls run
 * under stateLock and return -100 once the handle is zero or released. Native frames arrive in
 * onFrame and are re-posted to one callback thread, which sends video or audio to the delegate.
 * teardown clears the handle and delegate under the lock, then stops and destroys the native
 * stream outside it and shuts down both executors.
 */
package com.dalvenor.vh.android.media

import android.util.Log

import playback.PlaybackSession
import playback.PullPlaybackSession
import app.live.state.StreamState

import app.speech.gate.GateLogger

import com.dalvenor.vh.android.PriteRiaLogLevel
import com.dalvenor.vh.android.PriteRiaPullBridge

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

internal class PriteRiaPullClient private constructor(
    @Volatile private var handle: Long
) : PriteRiaPullBridge.FrameSink {

    companion object {
        @JvmField
        val log = GateLogger("media", "gvh_android")

        @JvmStatic
        fun create(streamUrl: String): PriteRiaPullClient? {
            val localInterfaces = priteRiaAllLocalAddresses()
            PriteRiaPullBridge.nativeSetLocalInterfaces(localInterfaces)

            // If nativeCreate returns 0, takeIf gives null, so no client is built and no sink is
            // registered.
            return PriteRiaPullBridge.nativeCreate(streamUrl)
                .takeIf { it != 0L }
                ?.let(::PriteRiaPullClient)
                ?.also { PriteRiaPullBridge.nativeSetFrameSink(it.handle, it) }
        }
    }

    private val stateLock = Any()

    /**
     * A single thread keeps frame dispatch in arrival order. Daemon threads do not keep the
     * process alive.
     */
    private val callbackExecutor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "gvh-pull-callback").apply { isDaemon = true }
    }
    private val workExecutor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "gvh-pull-work").apply { isDaemon = true }
    }

    @Volatile
    private var didStart = false
    @Volatile
    private var released = false

    @Volatile
    var delegate: PlaybackSession? = null

    fun getPhase(): StreamState {
        synchronized(stateLock) {
            val currentHandle = handle
            if (currentHandle == 0L || released) return StreamState.INVALID_ARG
            val code = PriteRiaPullBridge.nativePhase(currentHandle)
            // Matches the native code against each StreamState code. A code with no match maps to
            // INVALID_ARG.
            return StreamState.values().firstOrNull { it.code == code } ?: StreamState.INVALID_ARG
        }
    }

    fun requestKeyframe(): Int {
        synchronized(stateLock) {
            val currentHandle = handle
            if (currentHandle == 0L || released) return -100
            return PriteRiaPullBridge.nativeRequestKeyframe(currentHandle)
        }
    }

    fun start(): Int = synchronized(stateLock) {
        val currentHandle = handle
        if (currentHandle == 0L || released) return -100
        // Only rc == 0 sets didStart, so a failed start can be retried. Once started, later calls
        // return 0 without calling native code again.
        if (!didStart) {
            val rc = PriteRiaPullBridge.nativeStart(currentHandle)
            if (rc == 0) {
                didStart = true
            }
            log.logInfo("start rc=$rc")
            rc
        } else {
            0
        }
    }

    /**
     * The completion runs on the work thread with the rc from start().
     */
    fun startAsync(completion: ((Int) -> Unit)? = null) {
        workExecutor.execute {
            val rc = start()
            completion?.invoke(rc)
        }
    }

    fun stop(): Int {
        synchronized(stateLock) {
            val currentHandle = handle
            if (currentHandle == 0L || released) return -100
            val rc = PriteRiaPullBridge.nativeStop(currentHandle)
            log.logInfo("stop rc=$rc")
            return rc
        }
    }

    fun teardown() {
        // A second teardown finds the handle already 0 and returns at once. The native stop and
        // destroy then run outside the lock.
        val rawHandle = synchronized(stateLock) {
            val currentHandle = handle
            if (currentHandle == 0L) return
            released = true
            handle = 0L
            delegate = null
            currentHandle
        }

        PriteRiaPullBridge.nativeStop(rawHandle)
        PriteRiaPullBridge.nativeDestroy(rawHandle)

        callbackExecutor.shutdown()
        workExecutor.shutdown()

        try {
            // Waits up to 1500 ms for queued frame callbacks and 500 ms for pending work. If
            // interrupted, it restores the thread's interrupt flag.
            callbackExecutor.awaitTermination(1500, TimeUnit.MILLISECONDS)
            workExecutor.awaitTermination(500, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        }

        Log.i(log.tag, log.formatMessage("pull teardown finished"))
        log.forwardToGate(PriteRiaLogLevel.INFO, "pull teardown finished")
    }

    override fun onFrame(
        kind: Int,
        seq: Int,
        rtpTimestamp: Long,
        marker: Int,
        payloadType: Int,
        payload: ByteArray,
        playoutUs: Long
    ) {
        // This check runs on the native calling thread before a frame is queued. The check is
        // repeated inside the task because teardown may run in between.
        if (released || delegate == null) return
        val isMarker = marker != 0

        callbackExecutor.execute {
            if (released) return@execute
            val activeDelegate = delegate ?: return@execute
            // The delegate must be a PullPlaybackSession by the time frames arrive.
            val session = activeDelegate as PullPlaybackSession
            if (session.stopped) return@execute

            // Kind 0 is routed as video and kind 1 as audio; any other kind is ignored. Video
            // stats are recorded even for frames that shouldDrop rejects.
            when (kind) {
                0 -> {
                    session.videoStats.record(playoutUs, payload.size)
                    if (!session.shouldDrop(payload.size)) {
                        session.videoSink?.onPayload(payload, playoutUs)
                    }
                }

                1 -> {
                    session.audioSink.deliver(payload, playoutUs)
                }
            }
        }
    }
}
