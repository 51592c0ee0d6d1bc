/*
 * Plays a read-question TTS stream and reports subtitle text, errors and completion to a listener.
 * play() runs on a single-thread executor and takes voicechat events from one of two sources: a
 * queue that prepare() filled earlier on a second executor, or a live collect. Subtitle text is
 * appended and base64 PCM chunks are played, with listener calls posted to the main thread. An
 * integer session counter is bumped by prepare, stop, release and play with a new request, and it
 * tags all queued work. Any event or callback whose session no longer matches is dropped.
 * lifecycleLock guards swapping the prepared state and stopping audio.
 */
package com.dradenor.yike.mvp.aioral.audio

import android.os.Handler
import android.os.Looper
import com.dradenor.yike.mvp.aioral.api.AiOralRequestMapper
import com.dradenor.yike.mvp.aioral.model.AiOralSubtitleText
import logging.Logger2
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * 读题 TTS 播放器。
 * 负责消费 voicechat 读题数据流并直接播放音频。
 */
class AiOralSseQuestionTtsPlayer(
    private val voiceChatStream: AiOralVoiceChatStream,
    private val audioPlayer: AiOralQuestionAudioPlayer = AiOralPcmAudioPlayer(),
    private val executor: ExecutorService = Executors.newSingleThreadExecutor(),
    private val collectExecutor: ExecutorService = Executors.newSingleThreadExecutor(),
    private val mainPoster: ((() -> Unit) -> Unit)? = null
) : AiOralQuestionTtsPlayer {
    companion object {
        private const val TAG = "ai口述题ui"
        /**
         * Played totals from 1 to 299 ms skip the drain wait and complete at once.
         */
        private const val MIN_VALID_AUDIO_DURATION_MS = 300L
        /**
         * Upper bound handed to waitUntilPlaybackComplete.
         */
        private const val MAX_AUDIO_DRAIN_WAIT_MS = 30_000L
        /**
         * How long play waits for the first prepared event before dropping the prepared data and
         * requesting live.
         */
        private const val PREPARED_FIRST_EVENT_WAIT_MS = 1_000L
        private val logger by lazy { Logger2(TAG, true) }
    }

    /**
     * Items passed through the prepared queue from the collector thread to play's consumer;
     * Completed and Invalidated end consumption, while Failed is rethrown in play.
     */
    sealed class PreparedEvent {
        data class Data(val value: AiOralVoiceChatEvent) : PreparedEvent()
        object Completed : PreparedEvent()
        data class Failed(val error: Throwable) : PreparedEvent()
        object Invalidated : PreparedEvent()

        fun logName(): String {
            return when (this) {
                is Data -> value.javaClass.simpleName
                Completed -> "Completed"
                is Failed -> "Failed"
                Invalidated -> "Invalidated"
            }
        }
    }

    /**
     * A queue tied to the requestId and session that prepare created; play reuses it only when
     * both still match.
     */
    data class PreparedState(
        val requestId: String,
        val session: Int,
        val events: LinkedBlockingQueue<PreparedEvent>
    )

    /**
     * Lazy, so a Handler is only built when no mainPoster is supplied.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Set by stop and release, and cleared again at the start of play and prepare.
     */
    private val stopped = AtomicBoolean(false)
    /**
     * One-way flag; once set, play, prepare and stop return immediately.
     */
    private val released = AtomicBoolean(false)
    private val playSession = AtomicInteger(0)
    private val lifecycleLock = Any()
    /**
     * Volatile because worker threads read it outside the lock in collectPreparedOrLive and
     * isPreparedStateActive.
     */
    @Volatile
    private var preparedState: PreparedState? = null

    override fun play(request: AiOralQuestionTtsRequest, listener: AiOralQuestionTtsPlayer.Listener) {
        val sessionId = synchronized(lifecycleLock) {
            if (released.get()) {
                return
            }
            stopped.set(false)
            val prepared = preparedState
            // The prepared session is reused only if nothing has bumped the counter since prepare.
            // Example: prepare("a") moves the session to 5, so play("a") keeps 5, but play("b")
            // invalidates the prepared data and moves to 6, which halts any older loop at its next
            // check.
            if (prepared != null && prepared.requestId == request.requestId && prepared.session == playSession.get()) {
                prepared.session
            } else {
                invalidatePreparedStateLocked()
                playSession.incrementAndGet()
            }
        }
        try {
        executor.execute {
            // A stop or newer play may have changed the session while this task sat in the queue.
            if (!isSessionActive(sessionId)) {
                return@execute
            }
            // Catches every failure from the run, including a rethrown prepared Failed, so all of
            // them end in a single onError.
            val failed = runCatching {
                log("[TTS] 开始播放读题 TTS requestId=${request.requestId}, tid=${request.tid}")
                // Set by Spam or Error events so that completion is never scheduled afterwards.
                var hasError = false
                // Sum of the durations returned by playBase64Pcm; it decides whether to wait for
                // drain.
                var playedAudioDurationMs = 0L
                // Subtitle segments wait here, keyed by audioId, until a chunk with the same id
                // arrives, so text appears as its audio starts.
                val pendingAudioText = linkedMapOf<String, AiOralVoiceChatEvent.AudioText>()
                // Makes sure each segment's text is appended once, even if several chunks share
                // one id.
                val displayedAudioIds = linkedSetOf<String>()
                // Each listener call receives the whole text so far, not just the new part;
                // "Hello" then " world" produces "Hello" and then "Hello world".
                val displayedTextBuilder = StringBuilder()
                collectPreparedOrLive(request, sessionId) { event ->
                    if (!isSessionActive(sessionId)) {
                        return@collectPreparedOrLive
                    }
                    when (event) {
                        is AiOralVoiceChatEvent.AudioText -> {
                            pendingAudioText[event.audioId] = event
                            log("[TTS] 缓存读题字幕 audioId=${event.audioId}, textLength=${event.text.length}")
                        }
                        is AiOralVoiceChatEvent.AudioChunk -> {
                            // A chunk with no cached text plays without updating the subtitle.
                            pendingAudioText[event.chunkId]?.let { audioText ->
                                if (displayedAudioIds.add(event.chunkId)) {
                                    displayedTextBuilder.append(audioText.text)
                                    // The string is copied here, so later appends do not change
                                    // what the posted block delivers.
                                    val aggregatedSubtitle = AiOralSubtitleText(displayedTextBuilder.toString())
                                    log("[TTS] 播放音频段前追加字幕 audioId=${event.chunkId}, segmentLength=${audioText.text.length}, totalLength=${aggregatedSubtitle.text.length}")
                                    post(sessionId) {
                                        listener.onAudioText(aggregatedSubtitle)
                                    }
                                }
                            }
                            // Also passes the player a check of whether this session is still
                            // active.
                            playedAudioDurationMs += audioPlayer.playBase64Pcm(event.data) {
                                isSessionActive(sessionId)
                            }
                        }
                        is AiOralVoiceChatEvent.Text -> {
                            // Plain text with no audio is shown right away.
                            displayedTextBuilder.append(event.text)
                            val aggregatedSubtitle = AiOralSubtitleText(displayedTextBuilder.toString())
                            log("[TTS] 追加纯文本读题字幕 segmentLength=${event.text.length}, totalLength=${aggregatedSubtitle.text.length}")
                            post(sessionId) {
                                listener.onAudioText(aggregatedSubtitle)
                            }
                        }
                        // Spam is treated as an error: audio stops and onError fires only while
                        // the session is still active; the remaining events are still consumed.
                        AiOralVoiceChatEvent.Spam -> {
                            hasError = true
                            if (stopAudioIfSessionActive(sessionId)) {
                                post(sessionId) {
                                    listener.onError("读题 TTS 返回 spam")
                                }
                            }
                        }
                        is AiOralVoiceChatEvent.Error -> {
                            hasError = true
                            if (stopAudioIfSessionActive(sessionId)) {
                                post(sessionId) {
                                    listener.onError(event.message)
                                }
                            }
                        }
                        is AiOralVoiceChatEvent.Control -> Unit
                    }
                }
                // Completion is scheduled only after a clean stream in a session that is still
                // current.
                if (!hasError && isSessionActive(sessionId)) {
                    scheduleCompletedAfterAudioDrained(request, listener, sessionId, playedAudioDurationMs)
                }
            }.exceptionOrNull()
            // The audio stop and the activity check happen together under the lock, so a session
            // that was already stopped gets no onError.
            if (failed != null && stopAudioIfSessionActive(sessionId)) {
                // Falls back to the exception class name when there is no message.
                val message = failed.message ?: failed.javaClass.simpleName
                log("[ERROR] 读题 TTS 失败 error=$message")
                post(sessionId) {
                    listener.onError(message)
                }
            }
        }
        } catch (_: RejectedExecutionException) {
            log("[TTS] 忽略已关闭线程池的播放请求 requestId=${request.requestId}")
        }
    }

    override fun prepare(request: AiOralQuestionTtsRequest) {
        // Always starts a new session and replaces any earlier prepared state, so a play for an
        // older request no longer matches it.
        val preparedStateToCollect = synchronized(lifecycleLock) {
            if (released.get()) {
                return
            }
            stopped.set(false)
            val session = playSession.incrementAndGet()
            PreparedState(
                requestId = request.requestId,
                session = session,
                events = LinkedBlockingQueue()
            ).also { replacePreparedStateLocked(it) }
        }
        try {
            collectExecutor.execute {
                runCatching {
                    // Skipped if a play, stop or newer prepare has already made this state stale.
                    if (!isPreparedStateActive(preparedStateToCollect)) {
                        return@execute
                    }
                    log("[TTS] 提前请求读题 TTS requestId=${request.requestId}, tid=${request.tid}")
                    val terminal = voiceChatStream.collect(
                        AiOralRequestMapper.toReadQuestionRequest(
                            requestId = request.requestId,
                            tid = request.tid,
                            lessonId = request.lessonId,
                            courseId = request.courseId,
                            examType = request.examType,
                            examId = request.examId
                        )
                    ) { event ->
                        if (isPreparedStateActive(preparedStateToCollect)) {
                            // The queue is unbounded, so put does not block; events stop being
                            // stored once the state is stale.
                            preparedStateToCollect.events.put(PreparedEvent.Data(event))
                        }
                    }
                    // An abnormal terminal becomes a Failed entry through onFailure, and play
                    // rethrows it.
                    toThrowable(terminal)?.let { throw it }
                    if (isPreparedStateActive(preparedStateToCollect)) {
                        preparedStateToCollect.events.put(PreparedEvent.Completed)
                    }
                }.onFailure { error ->
                    if (isPreparedStateActive(preparedStateToCollect)) {
                        preparedStateToCollect.events.put(PreparedEvent.Failed(error))
                    }
                }
            }
        } catch (_: RejectedExecutionException) {
            // Clearing the state keeps play from waiting on a queue that nobody will fill.
            clearPreparedState(preparedStateToCollect)
            log("[TTS] 忽略已关闭线程池的提前请求 requestId=${request.requestId}")
        }
    }

    /**
     * Bumping the session and setting stopped under the lock makes isSessionActive false for every
     * in-flight task. Invalidation wakes a consumer blocked in take(), and the stream and audio
     * are then stopped.
     */
    override fun stop() {
        synchronized(lifecycleLock) {
            if (released.get()) {
                return
            }
            stopped.set(true)
            playSession.incrementAndGet()
            invalidatePreparedStateLocked()
            cancelVoiceChat()
            stopAudio()
        }
        log("[TTS] 停止读题 TTS")
    }

    /**
     * compareAndSet lets only the first call proceed. shutdownNow then interrupts running tasks,
     * including a consumer blocked in take() or poll().
     */
    override fun release() {
        if (!released.compareAndSet(false, true)) {
            return
        }
        synchronized(lifecycleLock) {
            stopped.set(true)
            playSession.incrementAndGet()
            invalidatePreparedStateLocked()
            cancelVoiceChat()
            releaseAudio()
        }
        executor.shutdownNow()
        collectExecutor.shutdownNow()
        log("[TTS] 释放读题 TTS")
    }

    /**
     * Checked at nearly every step; all three conditions must hold for work to keep reporting.
     */
    private fun isSessionActive(sessionId: Int): Boolean = !released.get() && !stopped.get() && playSession.get() == sessionId

    // 优先消费提前请求的数据，首个事件等待超时则改走实时请求
    private fun collectPreparedOrLive(
        request: AiOralQuestionTtsRequest,
        sessionId: Int,
        onEvent: (AiOralVoiceChatEvent) -> Unit
    ) {
        // Read once so every check below uses a single snapshot of the volatile field.
        val prepared = preparedState
        if (prepared != null && prepared.requestId == request.requestId && prepared.session == sessionId) {
            log("[TTS] 命中提前请求的读题 TTS，等待首个事件 requestId=${request.requestId}")
            // Blocks for up to 1000 ms; a null result means nothing arrived in time.
            val firstEvent = prepared.events.poll(PREPARED_FIRST_EVENT_WAIT_MS, TimeUnit.MILLISECONDS)
            // A stop during the wait puts Invalidated on the queue or bumps the session, so the
            // code returns here.
            if (!isSessionActive(sessionId)) {
                return
            }
            if (firstEvent != null) {
                log("[TTS] 消费提前请求的读题 TTS requestId=${request.requestId}, firstEvent=${firstEvent.logName()}")
                consumePreparedEvents(firstEvent, prepared.events, sessionId, onEvent)
                // Clears the field only if it still holds this same state.
                clearPreparedState(prepared)
                return
            }
            log("[TTS] 提前请求首个事件等待超时，改走实时请求 requestId=${request.requestId}, timeoutMillis=$PREPARED_FIRST_EVENT_WAIT_MS")
            clearPreparedState(prepared)
            // The stream is shared with the prepare collector, so cancelling it ends that request
            // before the live one starts.
            cancelVoiceChatIfSessionActive(sessionId)
        }
        if (!isSessionActive(sessionId)) {
            return
        }
        collectLive(request, sessionId, onEvent)
    }

    /**
     * Between events, this blocks on take(); an Invalidated entry queued by stop, play, prepare or
     * release wakes it. It also exits once the session is inactive.
     */
    private fun consumePreparedEvents(
        firstEvent: PreparedEvent,
        events: LinkedBlockingQueue<PreparedEvent>,
        sessionId: Int,
        onEvent: (AiOralVoiceChatEvent) -> Unit
    ) {
        var event = firstEvent
        while (isSessionActive(sessionId)) {
            when (val prepared = event) {
                is PreparedEvent.Data -> onEvent(prepared.value)
                PreparedEvent.Completed -> return
                is PreparedEvent.Failed -> throw prepared.error
                PreparedEvent.Invalidated -> return
            }
            event = events.take()
        }
    }

    /**
     * A terminal error is thrown only while the session is active, so a cancel caused by stop does
     * not become an onError.
     */
    private fun collectLive(
        request: AiOralQuestionTtsRequest,
        sessionId: Int,
        onEvent: (AiOralVoiceChatEvent) -> Unit
    ) {
        log("[TTS] 未命中提前请求缓存，实时请求读题 TTS requestId=${request.requestId}, tid=${request.tid}")
        val terminal = voiceChatStream.collect(
            AiOralRequestMapper.toReadQuestionRequest(
                requestId = request.requestId,
                tid = request.tid,
                lessonId = request.lessonId,
                courseId = request.courseId,
                examType = request.examType,
                examId = request.examId
            )
        ) { event ->
            if (isSessionActive(sessionId)) {
                onEvent(event)
            }
        }
        if (isSessionActive(sessionId)) {
            toThrowable(terminal)?.let { throw it }
        }
    }

    /**
     * Activity is checked both before posting and again on the main thread, because a stop can
     * land in between.
     */
    private fun post(sessionId: Int, block: () -> Unit) {
        if (!isSessionActive(sessionId)) {
            return
        }
        val safeBlock = {
            if (isSessionActive(sessionId)) {
                block()
            }
        }
        // When a mainPoster is given, it is used instead of the main Handler.
        val customPoster = mainPoster
        if (customPoster != null) {
            customPoster.invoke(safeBlock)
        } else {
            mainHandler.post(safeBlock)
        }
    }

    private fun scheduleCompletedAfterAudioDrained(
        request: AiOralQuestionTtsRequest,
        listener: AiOralQuestionTtsPlayer.Listener,
        sessionId: Int,
        playedAudioDurationMs: Long
    ) {
        // Totals from 1 to 299 ms stop audio and complete at once. A total of 0 or 2500 ms goes
        // through the wait instead.
        if (playedAudioDurationMs in 1 until MIN_VALID_AUDIO_DURATION_MS) {
            if (stopAudioIfSessionActive(sessionId)) {
                log(
                    "[TTS] 读题 TTS 音频过短，跳过 AudioTrack drain " +
                        "requestId=${request.requestId}, durationMillis=$playedAudioDurationMs"
                )
                post(sessionId) {
                    listener.onCompleted()
                }
            }
            return
        }
        log("[TTS] 读题 TTS 数据流完成，等待 AudioTrack 播放完成 requestId=${request.requestId}")
        // In the callback, audio is stopped under the lock, and onCompleted is then called
        // directly rather than through post.
        audioPlayer.waitUntilPlaybackComplete(MAX_AUDIO_DRAIN_WAIT_MS) {
            if (stopAudioIfSessionActive(sessionId)) {
                log("[TTS] 读题 TTS 完成 requestId=${request.requestId}")
                if (isSessionActive(sessionId)) {
                    listener.onCompleted()
                }
            }
        }
    }

    private fun toThrowable(terminal: AiOralVoiceChatTerminal): Throwable? {
        // Done, Finish and Eof count as normal ends; Timeout and ErrorEvent become
        // IllegalStateException, and NetworkError keeps its own throwable.
        return when (terminal) {
            AiOralVoiceChatTerminal.Done,
            AiOralVoiceChatTerminal.Finish,
            AiOralVoiceChatTerminal.Eof -> null

            AiOralVoiceChatTerminal.Timeout -> IllegalStateException("voicechat progress timeout")
            is AiOralVoiceChatTerminal.ErrorEvent -> IllegalStateException(terminal.message)
            is AiOralVoiceChatTerminal.NetworkError -> terminal.throwable
        }
    }

    /**
     * Cancel failures are only logged, so stop and release still go on to stop or release audio.
     */
    private fun cancelVoiceChat() {
        try {
            voiceChatStream.cancel()
        } catch (exception: Exception) {
            log("[ERROR] 取消读题 TTS 请求失败 error=${exception.message}")
        }
    }

    private fun cancelVoiceChatIfSessionActive(sessionId: Int) {
        synchronized(lifecycleLock) {
            if (isSessionActive(sessionId)) {
                cancelVoiceChat()
            }
        }
    }

    private fun releaseAudio() {
        try {
            audioPlayer.release()
        } catch (exception: Exception) {
            log("[ERROR] 释放读题音频失败 error=${exception.message}")
        }
    }

    private fun stopAudio() {
        try {
            audioPlayer.stop()
        } catch (exception: Exception) {
            log("[ERROR] 停止读题音频失败 error=${exception.message}")
        }
    }

    /**
     * Returns true only if it stopped audio for a still-active session; callers report to the
     * listener only on true.
     */
    private fun stopAudioIfSessionActive(sessionId: Int): Boolean {
        synchronized(lifecycleLock) {
            if (!isSessionActive(sessionId)) {
                return false
            }
            stopAudio()
            return true
        }
    }

    /**
     * The old state is invalidated first, so a consumer waiting on its queue wakes up.
     */
    private fun replacePreparedStateLocked(state: PreparedState) {
        invalidatePreparedStateLocked()
        preparedState = state
    }

    private fun clearPreparedState(state: PreparedState) {
        synchronized(lifecycleLock) {
            clearPreparedStateLocked(state)
        }
    }

    private fun clearPreparedStateLocked(state: PreparedState) {
        // Data-class equality compares the queue by reference, so a fresh state never equals an
        // older one.
        if (preparedState == state) {
            preparedState = null
        }
    }

    private fun invalidatePreparedStateLocked() {
        // offer on the unbounded queue does not block while the lock is held.
        preparedState?.events?.offer(PreparedEvent.Invalidated)
        preparedState = null
    }

    /**
     * A state is active only while it is still the current one and its session has not moved on.
     */
    private fun isPreparedStateActive(state: PreparedState): Boolean = preparedState == state && isSessionActive(state.session)

    private fun log(message: String) {
        // Logging failures are swallowed so they cannot break playback.
        runCatching { logger.e(TAG, message) }
    }
}
