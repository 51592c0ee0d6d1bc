/*
 * Wraps a GateEventRelay session behind a main-thread lifecycle: attach binds a host view as the
 * render target, start launches the session, and stop or releaseGate tear it down, with delegate
 * callbacks reporting each step. Text, stream text, audio and interrupt commands check the gate
 * state and the session's core handle and player state before calling PriteRiaCoreBridge, and
 * return 105 when a check fails. Microphone capture runs through AudioCapture under a generation
 * counter, so chunks and stop notices from an older recorder are ignored, and a start requested
 * mid-stop waits for that stop. Suspend and resume measure time spent in background and release
 * the whole gate once a clamped threshold passes.
 */
package com.dalvenor.vh.android

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import assets.AssetPathResolver
import com.dalvenor.vh.android.service.PriteRiaServiceAssetQuery
import com.dalvenor.vh.android.service.PriteRiaServiceAssetResult
import app.speech.gate.GateLogger
import app.speech.gate.SpeechCallbackDispatcher
import render.RenderTextureView
import priteria.session.AudioCapture
import priteria.session.GateEventRelay
import priteria.session.PlayerState2
import java.lang.ref.WeakReference
import java.util.concurrent.Executors

/** Android business gate for PriteRia JNI lifecycle, callbacks, playback, and audio. */
class PriteRiaGate(
    context: Context,
    val config: PriteRiaConfig,
) {

    // region Attach/Start Lifecycle

    // The gate's event tasks (app.speech.gate, Java) set the state, so its setter is public, and
    // write closeCompleted directly, so that is a field.
    var state: PriteRiaGateState = PriteRiaGateState.IDLE
    /**
     * Host view last passed to attach. detach and releaseGate clear it, and start refuses to run
     * while it is null.
     */
    var attachedView: View? = null
        private set
    /**
     * Nothing in this class sets this to true. detach, stop and releaseGate reset it, and
     * sendAudio, sendAudioParts and the deferred mic restart all require it.
     */
    var isReady: Boolean = false
    /**
     * False from stop until releaseEngine runs after the mic has stopped, and start is refused
     * with 106 meanwhile. releaseGate sets it back to true directly.
     */
    @JvmField
    var closeCompleted: Boolean = true

    /**
     * Set by start and cleared by stop and releaseGate. It lets attach keep STARTING or READY when
     * the view moves, instead of dropping back to ATTACHED.
     */
    private var hasStarted: Boolean = false
    private val gateEngine = GateEventRelay(context, config)

    internal val engine: GateEventRelay
        get() = gateEngine

    var gateDelegate: PriteRiaGateDelegate? = null
    /**
     * Alias for gateDelegate: both read and write the same field.
     */
    var delegate: PriteRiaGateDelegate?
        get() = gateDelegate
        set(value) {
            gateDelegate = value
        }


    /**
     * Read from the relay on every access rather than cached.
     */
    val activePlaybackReqId: String?
        get() = engine.getReqId()


    val lastCompletedPlaybackReqId: String?
        get() = engine.session.lastReqId


    /**
     * Throws instead of posting to the main looper, so a lifecycle call from a background thread
     * fails at once.
     */
    private fun assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException("PriteRiaGate lifecycle must be called on main thread")
        }
    }


    /**
     * Only a RenderTextureView gets the extra render-target setup. Any other View is stored as the
     * target as it is.
     */
    fun attach(view: View) {
        assertMainThread()
        val previousView = attachedView
        attachedView = view
        gateEngine.session.renderTarget = view
        if (view is RenderTextureView)
            gateEngine.session.configureRenderTarget(view)
        gateEngine.session.apply {
            // Inside apply, state resolves to the session's PlayerState2, not the gate's state.
            // Only IDLE advances, so re-attaching a RUNNING session leaves it RUNNING.
            if (state == PlayerState2.IDLE) state = PlayerState2.ATTACHED
        }
        // Started and ready gives READY. Started but not yet ready keeps the current state, for
        // example STARTING. Never started gives ATTACHED.
        state = if (hasStarted && isReady) PriteRiaGateState.READY
        else if (hasStarted) state
        else PriteRiaGateState.ATTACHED
        // Passing the same view again counts as an attach, not a move.
        if (previousView != null && previousView != view)
            gateDelegate?.onHostViewDidMove(this, previousView, view)
        else
            gateDelegate?.onHostViewDidAttach(this, view)
    }


    fun attachAndStart(view: View) {
        assertMainThread()
        attach(view)
        start()
    }


    /**
     * Stops the mic before dropping the view. Stopping is asynchronous, so the recorder may still
     * be finishing when onHostViewDidDetach fires.
     */
    fun detach() {
        assertMainThread()
        stopMicCapture()
        val previousView = attachedView
        attachedView = null
        isReady = false
        state = PriteRiaGateState.STOPPED
        gateEngine.session.apply {
            renderTarget = null
            // Session state again. Only ATTACHED and RUNNING drop to IDLE, so a CLOSING or
            // RELEASED session keeps its state.
            if (state == PlayerState2.ATTACHED || state == PlayerState2.RUNNING)
                state = PlayerState2.IDLE
        }
        // previousView is null when nothing was attached.
        gateDelegate?.onHostViewDidDetach(this, previousView)
    }


    /**
     * Both move and reattach funnel into attach, so the delegate callback depends only on whether
     * a different view was attached before.
     */
    fun move(view: View) {
        assertMainThread()
        attach(view)
    }


    fun reattach(view: View) {
        assertMainThread()
        move(view)
    }


    fun start() {
        assertMainThread()
        val view = attachedView
        if (view == null) {
            // The missing-view case switches the gate to FAILED through handleLocalError.
            handleLocalError(105, "start() requires attach(view) before starting")
            return
        }
        // A stop in progress leaves STOPPING and closeCompleted false until releaseEngine runs.
        // This rejection reports 106 but leaves the state untouched.
        if (state == PriteRiaGateState.STOPPING || !closeCompleted) {
            gateDelegate?.onSessionError(
                this,
                106,
                "start() ignored before previous close finished",
            )
            return
        }
        hasStarted = true
        state = PriteRiaGateState.STARTING
        gateEngine.session.start(view)
    }

    // endregion

    // region Playback Requests And Audio

    fun sendText(text: String, interrupt: Boolean = false): Int {
        // Accepts STARTING too, so text can reach the core before the gate reports READY, provided
        // a core handle already exists.
        if (!isUsableForCommands()) return 105
        val session = gateEngine.session
        // A zero coreHandle means there is no native session. CLOSING and RELEASED sessions are
        // refused as well.
        if (session.coreHandle == 0L || session.state == PlayerState2.CLOSING || session.state == PlayerState2.RELEASED)
            return 105
        return PriteRiaCoreBridge.sendText(session.coreHandle, text, interrupt)
    }


    /**
     * Uses the same gate and session checks as sendText.
     */
    fun sendStreamText(text: String, isFinal: Boolean, isSentence: Boolean = false): Int {
        if (!isUsableForCommands()) return 105
        val session = gateEngine.session
        if (session.coreHandle == 0L || session.state == PlayerState2.CLOSING || session.state == PlayerState2.RELEASED)
            return 105
        return PriteRiaCoreBridge.sendStreamText(session.coreHandle, text, isFinal, isSentence)
    }


    fun sendAudio(pcm: ByteArray, isFinal: Boolean): Int {
        // Audio is stricter than text: the gate must be ready and the session exactly RUNNING.
        if (!isReady) return 105
        val session = gateEngine.session
        if (session.coreHandle == 0L || session.state != PlayerState2.RUNNING) return 105
        return PriteRiaCoreBridge.sendAudio(session.coreHandle, pcm, isFinal)
    }


    fun sendAudioParts(chunks: Array<ByteArray>, isFinal: Boolean): Int {
        // Same checks as sendAudio. The chunks go to the core in one call.
        if (!isReady) return 105
        val session = gateEngine.session
        if (session.coreHandle == 0L || session.state != PlayerState2.RUNNING) return 105
        return PriteRiaCoreBridge.sendAudioParts(session.coreHandle, chunks, isFinal)
    }


    fun interrupt(): Int {
        // Uses the same checks as sendText.
        if (!isUsableForCommands()) return 105
        val session = gateEngine.session
        if (session.coreHandle == 0L || session.state == PlayerState2.CLOSING || session.state == PlayerState2.RELEASED)
            return 105
        return PriteRiaCoreBridge.interrupt(session.coreHandle)
    }


    /**
     * A batch size of 1 sends every chunk on its own. The parts variants default to 3, and lower
     * values are clamped, so a size of 0 acts like startMicCapture.
     */
    fun startMicCapture() = startMicCaptureInternal(partsBatchSize = 1)
    fun startMicCaptureParts() = startMicCaptureParts(3)
    fun startMicCaptureParts(batchSize: Int) = startMicCaptureInternal(partsBatchSize = maxOf(1, batchSize))

    private fun startMicCaptureInternal(partsBatchSize: Int) {
        assertMainThread()
        // A start while already capturing is ignored, even if it asks for a different batch size.
        if (isMicCapturing) return

        // While an earlier recorder is still stopping, only the batch size is kept. The last
        // deferred request wins, and onMicRecorderStopped starts it later.
        if (micStoppingGeneration != null) {
            pendingMicStartBatchSize = maxOf(1, partsBatchSize)
            val message = "startMicCapture deferred until previous recorder stops"
            Log.i(speakMelneZa.tag, speakMelneZa.formatMessage(message))
            speakMelneZa.forwardToGate(PriteRiaLogLevel.INFO, message)
            return
        }

        startMicRecorder(partsBatchSize)
    }

    private fun startMicRecorder(partsBatchSize: Int) {
        val batchSize = maxOf(1, partsBatchSize)
        micPartsBatchSize = batchSize
        // Drops chunks left over from the previous recorder so they are not merged into the new
        // stream.
        synchronized(micBatchLock) { micPendingParts.clear() }


        // Each recorder gets its own generation, for example 0 becomes 1. Its callbacks carry that
        // value, and handleMicChunk compares it to the current one.
        val gen = micCaptureGeneration + 1
        micCaptureGeneration = gen
        // lateinit lets the stop callback refer to the recorder it belongs to, which
        // onMicRecorderStopped compares with micRecorder.
        lateinit var recorder: AudioCapture
        recorder = AudioCapture(
            { pcm, isLast -> handleMicChunk(gen, pcm, isLast, batchSize) },
            { onMicRecorderStopped(gen, recorder) },
        )
        recorder.start()
        micRecorder = recorder
        isMicCapturing = true
        speakMelneZa.logInfo("startMicCapture generation=$gen batchSize=$batchSize")
    }


    fun handleMicChunk(captureGeneration: Long, pcm: ByteArray, isLast: Boolean, batchSize: Int) {
        // Chunks from a superseded recorder are dropped, for example after discardMicCapture has
        // bumped the generation.
        if (captureGeneration != micCaptureGeneration) return

        if (batchSize <= 1) {
            val session = gateEngine.session
            var rc = 105
            if (session.coreHandle != 0L && session.state == PlayerState2.RUNNING)
                rc = PriteRiaCoreBridge.sendAudio(session.coreHandle, pcm, isLast)
            // Any result other than 42 is logged as a warning, including the 105 set when the
            // session is not RUNNING.
            if (rc != 42)
                speakMelneZa.logWarning("mic sendAudio rc=$rc bytes=${pcm.size} final=$isLast")
            return
        }

        var parts: Array<ByteArray>
        var shouldFlush: Boolean

        // With batchSize 3, chunks A and B are only queued. C sends A, B and C together. A final
        // chunk D with nothing else pending sends just D, marked final.
        synchronized(micBatchLock) {
            if (pcm.isNotEmpty()) micPendingParts.add(pcm)
            if (isLast) {
                // Copied before clearing, so the array sent outside the lock does not depend on
                // the list.
                parts = Array<ByteArray>(micPendingParts.size) { micPendingParts[it] }
                micPendingParts.clear()
                shouldFlush = true
            } else {
                shouldFlush = micPendingParts.size >= batchSize
                if (shouldFlush) {
                    parts = Array<ByteArray>(batchSize) { micPendingParts[it] }
                    // Removing from the head keeps the remaining chunks in arrival order.
                    repeat(batchSize) { micPendingParts.removeAt(0) }
                } else parts = emptyArray()
            }
        }

        // Only the non-final, under-threshold case returns here. A final call with nothing pending
        // still sends an empty array flagged final.
        if (!shouldFlush && parts.isEmpty()) return
        val session = gateEngine.session
        var rc = 105
        if (session.coreHandle != 0L && session.state == PlayerState2.RUNNING)
            rc = PriteRiaCoreBridge.sendAudioParts(session.coreHandle, parts, isLast)
        if (rc != 42)
            speakMelneZa.logWarning("mic sendAudioParts rc=$rc content=${parts.size} final=$isLast")
    }


    fun stopMicCapture() {
        assertMainThread()
        // Passes an empty callback because nothing follows the stop.
        stopMicCaptureAsync {}
    }


    /**
     * Cancels any deferred start. With no recorder and a stop still pending, the callback waits
     * for that stop. With nothing pending at all, it runs immediately.
     */
    private fun stopMicCaptureAsync(onStopped: () -> Unit) {
        pendingMicStartBatchSize = null
        val recorder = micRecorder
        if (recorder == null) {
            if (micStoppingGeneration != null) {
                micStopCallbacks.add(onStopped)
                return
            }
            onStopped()
            return
        }

        // The generation is not bumped, so chunks that arrive before the recorder finishes
        // stopping are still sent.
        val gen = micCaptureGeneration
        micRecorder = null
        isMicCapturing = false
        micStoppingGeneration = gen
        micStopCallbacks.add(onStopped)
        recorder.stop()
        speakMelneZa.logInfo("stopMicCapture requested generation=$gen")
    }


    /**
     * Unlike a stop, this drops queued stop callbacks without running them. Bumping the generation
     * makes handleMicChunk ignore late chunks.
     */
    private fun discardMicCapture() {
        pendingMicStartBatchSize = null
        micCaptureGeneration += 1
        micStopCallbacks.clear()
        val recorder = micRecorder
        micRecorder = null
        isMicCapturing = false
        micPartsBatchSize = 1
        recorder?.stop()
    }


    fun onMicRecorderStopped(captureGeneration: Long, recorder: AudioCapture?) {
        // Clears only the recorder it belongs to, so a newer recorder started in the meantime is
        // not wiped.
        if (micRecorder == recorder) {
            micRecorder = null
            isMicCapturing = false
        }

        // Finishes only the stop that was requested for this generation.
        if (micStoppingGeneration != captureGeneration) return
        micStoppingGeneration = null
        micPartsBatchSize = 1


        // Copied and cleared before running, so callbacks that queue new stop callbacks do not
        // change the list being iterated.
        val callbacks = micStopCallbacks.toList()
        micStopCallbacks.clear()
        callbacks.forEach { it() }
        val pendingBatchSize = pendingMicStartBatchSize
        pendingMicStartBatchSize = null
        // The deferred start is dropped if the gate stopped being ready or began stopping or
        // releasing while the recorder shut down.
        if (pendingBatchSize != null && isReady && state != PriteRiaGateState.STOPPING && state != PriteRiaGateState.RELEASED) {
            startMicRecorder(pendingBatchSize)
        }
        speakMelneZa.logInfo("stopMicCapture finished generation=$captureGeneration")
    }

    // endregion

    // region Stop And ResetSession

    fun stop() {
        // Output halts at once, but releaseEngine waits until the mic recorder reports stopped.
        // Then closeCompleted turns true, the state becomes STOPPED and onCloseDidFinish fires.
        assertMainThread()
        val player = gateEngine.session.activePlayer
        if (player != null) {
            player.stopRequested = true
            val pipeline = player.audioPipeline
            if (pipeline != null) {
                // Marked released before stopping the player.
                pipeline.released = true
                pipeline.player.stop()
                val clock = pipeline.clock
                // Clears the playout clock's running flag and zeroes its anchors.
                clock.running.set(false)
                clock.basePlayoutUs = 0L
                clock.anchorPtsUs = 0L
                clock.anchorUptimeMs = 0L
            }
        }
        cancelBackgroundReleaseTimer()
        backgroundEnteredAtMs = null
        hasStarted = false
        isReady = false
        isPlaybackSuspended = false
        closeCompleted = false

        state = PriteRiaGateState.STOPPING
        stopMicCaptureAsync { releaseEngine() }
    }


    /**
     * Releases synchronously and discards the mic instead of waiting for it. No onCloseDidFinish
     * is sent.
     */
    fun releaseGate() {
        assertMainThread()
        discardMicCapture()
        cancelBackgroundReleaseTimer()
        backgroundEnteredAtMs = null
        hasStarted = false
        isReady = false
        isPlaybackSuspended = false
        closeCompleted = true
        attachedView = null
        state = PriteRiaGateState.RELEASED
        gateEngine.session.release()
        // Clears the logger's reference only if it still points to this gate, so a gate registered
        // later keeps its slot.
        if (GateLogger.gateRef?.get() === this) {
            GateLogger.gateRef = null
        }
    }


    /**
     * Checks only the core handle, not the gate state.
     */
    fun resetSession(): Int {
        val engine = gateEngine.session
        if (engine.coreHandle == 0L) return 105
        return PriteRiaCoreBridge.resetSession(engine.coreHandle)
    }


    var isPlaybackSuspended: Boolean = false
        private set
    /**
     * Time of the first suspend in a background period. Repeated suspends keep it, so elapsed time
     * counts from the first one.
     */
    private var backgroundEnteredAtMs: Long? = null
    private var backgroundReleaseRunnable: Runnable? = null
    internal val mainHandler = Handler(Looper.getMainLooper())
    @JvmField
    val speakMelneZa = GateLogger("air_speak", "gvh_android")
    /**
     * Nothing in this class resets it once set.
     */
    var releasedDueToBackgroundTimeout = false
        private set

    /**
     * Read on every use and clamped between 2 and 60 seconds.
     */
    var backgroundReleaseThresholdSec: Int = config.backgroundReleaseThresholdSec

    private var micRecorder: AudioCapture? = null
    /**
     * Volatile so recorder callbacks read the latest generation written by the start and discard
     * paths.
     */
    @Volatile
    private var micCaptureGeneration = 0L
    /**
     * Non-null while a stop waits for its recorder's stopped callback.
     */
    private var micStoppingGeneration: Long? = null
    private var pendingMicStartBatchSize: Int? = null
    private val micStopCallbacks = mutableListOf<() -> Unit>()
    /**
     * Set on start and reset to 1 on stop. handleMicChunk uses the batch size captured in the
     * recorder's lambda.
     */
    private var micPartsBatchSize = 1
    /**
     * Guards micPendingParts, which startMicRecorder and handleMicChunk both touch.
     */
    private val micBatchLock = Any()
    private val micPendingParts = mutableListOf<ByteArray>()

    var isMicCapturing: Boolean = false
        private set


    fun suspend() {
        assertMainThread()
        // The mic is stopped before the RELEASED or IDLE early return, so it stops even then.
        stopMicCapture()
        if (state == PriteRiaGateState.RELEASED || state == PriteRiaGateState.IDLE) return
        val wasSuspended = isPlaybackSuspended
        gateEngine.session.suspendSession()


        isPlaybackSuspended = true
        // Only a ready gate shows SUSPENDED, so a gate still starting keeps STARTING.
        if (isReady) {
            state = PriteRiaGateState.SUSPENDED
        }
        if (backgroundEnteredAtMs == null) {
            backgroundEnteredAtMs = System.currentTimeMillis()
        }
        // The timer waits a full threshold from this call, but it reports elapsed time from the
        // first suspend.
        scheduleBackgroundReleaseTimerIfNeeded()
        // The delegate hears once per background period, with 0 as the value.
        if (!wasSuspended) {
            gateDelegate?.onBackgroundSuspended(this, 0)
        }
    }


    fun resume(): PriteRiaResumeOutcome {
        assertMainThread()
        cancelBackgroundReleaseTimer()

        backgroundEnteredAtMs?.let { entered ->
            val elapsedSec = ((System.currentTimeMillis() - entered) / 1000L).toInt()
            val threshold = effectiveBackgroundThresholdSec()
            if (elapsedSec >= threshold) {
                releaseDueToBackgroundTimeout(elapsedSec)
                backgroundEnteredAtMs = null
                return PriteRiaResumeOutcome.COLD
            }
        }

        if (state == PriteRiaGateState.RELEASED) {
            return PriteRiaResumeOutcome.COLD
        }

        // The fast path restarts playback from the stored stream address when the session was
        // closed but still has a core handle.
        if (isPlaybackSuspended) {
            val outcome: PriteRiaResumeOutcome
            val session = gateEngine.session
            if (session.closeRequested && session.coreHandle != 0L && session.state != PlayerState2.RELEASED) {
                session.closeRequested = false
                val addr = session.playStreamAddr
                if (addr != null && addr.isNotEmpty()) {
                    session.startPlayback(addr, session.sessionGen, "resume")
                    outcome = PriteRiaResumeOutcome.FAST
                } else {
                    outcome = PriteRiaResumeOutcome.FAILED
                }
            } else {
                outcome = PriteRiaResumeOutcome.FAILED
            }
            isPlaybackSuspended = false
            backgroundEnteredAtMs = null
            if (isReady || outcome == PriteRiaResumeOutcome.FAST) {
                // A gate that was never ready goes back to STARTING after a FAST restart. A FAILED
                // restart leaves the state as it is.
                state = if (isReady) PriteRiaGateState.READY else PriteRiaGateState.STARTING
            }
            return outcome
        }

        // Resuming without a suspend reports FAST for a live gate.
        if (state == PriteRiaGateState.READY || state == PriteRiaGateState.SPEAKING || state == PriteRiaGateState.SUSPENDED) {
            backgroundEnteredAtMs = null
            return PriteRiaResumeOutcome.FAST
        }

        return PriteRiaResumeOutcome.FAILED
    }


    private fun cancelBackgroundReleaseTimer() {
        backgroundReleaseRunnable?.let { mainHandler.removeCallbacks(it) }
        backgroundReleaseRunnable = null
    }

    /**
     * A threshold of 0 becomes 2, and 120 becomes 60.
     */
    private fun effectiveBackgroundThresholdSec(): Int {
        return backgroundReleaseThresholdSec.coerceIn(
            BACKGROUND_RELEASE_THRESHOLD_MIN_SEC,
            BACKGROUND_RELEASE_THRESHOLD_MAX_SEC,
        )
    }

    private fun scheduleBackgroundReleaseTimerIfNeeded() {
        cancelBackgroundReleaseTimer()
        if (backgroundEnteredAtMs == null) return
        if (state == PriteRiaGateState.RELEASED) return

        val thresholdSec = effectiveBackgroundThresholdSec()
        val delayMs = thresholdSec * 1000L
        val runnable = Runnable {
            if (state == PriteRiaGateState.RELEASED) return@Runnable
            // Falls back to the threshold if the entry time was cleared. maxOf makes the reported
            // elapsed time at least the threshold.
            val elapsedSec = backgroundEnteredAtMs?.let {
                ((System.currentTimeMillis() - it) / 1000L).toInt()
            } ?: thresholdSec
            releaseDueToBackgroundTimeout(maxOf(elapsedSec, thresholdSec))
        }
        backgroundReleaseRunnable = runnable
        mainHandler.postDelayed(runnable, delayMs)
    }

    /**
     * Sets the flag and tells the delegate before releaseGate runs, so the delegate sees the gate
     * not yet RELEASED.
     */
    private fun releaseDueToBackgroundTimeout(elapsedSec: Int) {
        if (state == PriteRiaGateState.RELEASED) return
        val thresholdSec = effectiveBackgroundThresholdSec()
        releasedDueToBackgroundTimeout = true
        cancelBackgroundReleaseTimer()
        gateDelegate?.onBackgroundReleasedDueToTimeout(this, thresholdSec, elapsedSec)
        releaseGate()
    }

    // endregion

    // region Diagnostics

    private fun handleLocalError(code: Int, message: String) {
       // FAILED is set before notifying, so the delegate reads the new state.
       state = PriteRiaGateState.FAILED
        gateDelegate?.onSessionError(this, code, message)
    }


    /**
     * SUSPENDED is excluded, so text and interrupt fail while suspended.
     */
    private fun isUsableForCommands(): Boolean {
        return state == PriteRiaGateState.READY ||
            state == PriteRiaGateState.SPEAKING ||
            state == PriteRiaGateState.STARTING
    }

    /**
     * Runs as stop's mic-stopped callback, so it only executes after the recorder has finished.
     */
    private fun releaseEngine() {
        gateEngine.release()
        closeCompleted = true
        state = PriteRiaGateState.STOPPED
        gateDelegate?.onCloseDidFinish(this)
    }


    /**
     * Gives each PriteRiaGateState a readable name.
     */
    fun phaseName(): String = when (state) {
        PriteRiaGateState.IDLE -> "Idle"
        PriteRiaGateState.ATTACHED -> "Attached"
        PriteRiaGateState.STARTING -> "Starting"
        PriteRiaGateState.READY -> "Ready"
        PriteRiaGateState.SPEAKING -> "Speaking"
        PriteRiaGateState.STOPPING -> "Stopping"
        PriteRiaGateState.STOPPED -> "Stopped"
        PriteRiaGateState.FAILED -> "Failed"
        PriteRiaGateState.RELEASED -> "Released"
        PriteRiaGateState.SUSPENDED -> "Suspended"
    }

    // endregion

    // region Service Asset Query

    fun queryServiceInfo(
        query: PriteRiaServiceAssetQuery = PriteRiaServiceAssetQuery(),
        callback: (PriteRiaServiceAssetResult) -> Unit,
    ) {
        val token = config.accessToken
        if (token.isNullOrBlank()) {
            // Even the error result is posted to the main looper, so the callback never runs
            // inside this call.
            mainHandler.post {
                callback(
                    PriteRiaServiceAssetResult(
                        code = 105,
                        message = "accessToken is required for queryServiceInfo",
                    ),
                )
            }
            return
        }
        // A single shared thread runs the queries from all gates one after another. Each result is
        // posted back to the main looper.
        serviceQueryExecutor.execute {
            val result = AssetPathResolver.queryAssetInfo(
                appKey = config.appKey,
                accessToken = token,
                query = query,
                userId = config.userId,
            )
            mainHandler.post { callback(result) }
        }
    }

    // endregion

    init {
        // Registers this gate as the logger's current gate and wires engine callbacks back to it.
        GateLogger.gateRef = WeakReference(this)
        // Placed after every property, so the dispatcher receives a gate whose fields, including
        // mainHandler and speakMelneZa, are all initialised.
        gateEngine.listener = SpeechCallbackDispatcher(this)
    }

    companion object {

        private const val BACKGROUND_RELEASE_THRESHOLD_MIN_SEC = 2
        private const val BACKGROUND_RELEASE_THRESHOLD_MAX_SEC = 60

        /**
         * Shared by every gate instance.
         */
        private val serviceQueryExecutor = Executors.newSingleThreadExecutor { r ->
            Thread(r, "PriteRiaGate-service-query")
        }


        /**
         * Only one pending permission callback exists: a second request before the result replaces
         * the first.
         */
        private var micPermissionCallback: ((Boolean) -> Unit)? = null


        /**
         * onRequestPermissionsResult ignores results that carry any other request code.
         */
        const val REQUEST_CODE_MICROPHONE = 0x47564801


        @JvmStatic
        fun createRenderView(context: Context): View {
            return RenderTextureView(context)
        }


        @JvmStatic
        fun requestMicrophonePermission(activity: Activity, callback: (granted: Boolean) -> Unit) {
            // When the permission is already granted, the callback runs synchronously and no
            // dialog appears.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                callback(true)
                return
            }
            micPermissionCallback = callback
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_CODE_MICROPHONE)
        }

        /**
         * The host activity must forward its permission results here. It returns false for foreign
         * request codes so the host can handle them.
         */
        @JvmStatic
        fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray): Boolean {
            if (requestCode != REQUEST_CODE_MICROPHONE) return false
            // An empty result array, as when the dialog is interrupted, counts as denied.
            val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            micPermissionCallback?.invoke(granted)
            micPermissionCallback = null
            return true
        }
    }
}
