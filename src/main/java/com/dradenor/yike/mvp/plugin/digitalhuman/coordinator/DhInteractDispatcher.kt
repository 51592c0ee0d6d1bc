/*
 * Receives WebSocket server messages and avatar render and playback callbacks, moves them onto the
 * main thread, and turns them into DhEvent dispatches on InteractCoordinator or into calls on
 * optional hooks. Per-round flags are cleared on asr_start_ack and combined into the ChatEnd event
 * when chat_end arrives. A server error that onServerErrorHook consumes mutes every later WS
 * message until a connection callback clears the flag. The three avatar end callbacks are
 * collapsed into one AvatarVideoEnded per round, and only while the coordinator is in
 * AVATAR_PLAYING.
 */
package com.dradenor.yike.mvp.plugin.digitalhuman.coordinator

import android.os.Handler
import android.os.Looper

import com.dradenor.yike.mvp.plugin.digitalhuman.DhLog
import com.dradenor.yike.mvp.plugin.digitalhuman.audio.TtsAudioConsumer
import com.dradenor.yike.mvp.plugin.digitalhuman.view.overlay.FlowerVapController
import com.dradenor.yike.mvp.plugin.digitalhuman.ws.ClassAiWsClient
import com.dradenor.yike.mvp.plugin.digitalhuman.ws.WsServerMessage
import com.dradenor.yike.mvp.plugin.player.VideoSliceMapApplier
import com.dradenor.yike.virtualhuman.avatar.AvatarListener

/**
 * WS / Avatar 回调统一投递到主线程，随后交给状态机。
 */
class DhInteractDispatcher(
    private val coordinator: InteractCoordinator,
    private val tts: TtsAudioConsumer,
    private val flowerVapController: FlowerVapController? = null,
) : ClassAiWsClient.Listener, AvatarListener {

    companion object {
        private const val TAG = "[gvh_android_airclass]"
    }

    /**
     * Bound to the main looper; postToMain uses it only when the caller is on another thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The upload counters are only read by the error log line, so a server error reports how much
     * audio was sent this round; asr_start_ack resets them.
     */
    private var uploadFrameCount = 0
    private var uploadByteCount = 0L

    /**
     * ChatEnd reports ttsSuccess as sawHasAudio && sawTtsBinary, so both an audio_info with
     * hasAudio and at least one consumed tts_binary must arrive in the same round.
     */
    private var sawHasAudio = false
    private var sawTtsBinary = false
    private var segmentHit = false

    /** voice_slice 下发的 segmentId */
    private var pendingSegmentId: String? = null

    /** 服务端错误被 hook 消费后忽略后续 WS 消息，直到下一轮 asr_start_ack 或连接状态变化 */
    private var ignoreWsMessagesUntilReset = false

    /** 当前轮次是否已判定 avatar 播放结束，防止多个结束回调重复触发。 */
    private var avatarEndDispatched = false

    /**
     * Every hook runs inside postToMain, so it runs on the main thread; a null hook makes the
     * callback only log.
     */
    var onRenderFirstFrameHook: (() -> Unit)? = null
    var onRenderStartedHook: (() -> Unit)? = null
    var onSpeakStatusHook: ((String) -> Unit)? = null
    var onAvatarErrorHook: ((Int) -> Unit)? = null

    var onAsrFullTextHook: ((String) -> Unit)? = null

    /**
     * WS 收到 [WsServerMessage.Error] 时调用；返回 true 表示已消费，不再派发 Abort，
     * 并忽略后续 WS 消息直到重置。
     */
    var onServerErrorHook: ((WsServerMessage.Error) -> Boolean)? = null

    /**
     * Null when the coordinator has no current session.
     */
    fun currentSessionId(): String? = coordinator.currentSession?.sessionId

    fun pendingSegmentId(): String? = pendingSegmentId

    override fun onMessage(message: WsServerMessage) {
        postToMain {
            // The check comes before the when, so every type is dropped while muted, asr_start_ack
            // included; only onConnected, onConnectFailed and onDisconnected clear the flag here.
            if (ignoreWsMessagesUntilReset) {
                DhLog.L_LOGIC.i(TAG, "[DISPATCH] ignore message after serverError type=${message::class.java.simpleName}")
                return@postToMain
            }
            logMessage(message)
            when (message) {
                is WsServerMessage.AsrStartAck -> {
                    // Clearing the round flags before AsrStartAcked means the next ChatEnd
                    // reflects only messages after this ack.
                    resetRound()
                    resetUploadStats()
                    coordinator.dispatch(DhEvent.AsrStartAcked)
                }
                is WsServerMessage.AsrEndAck -> coordinator.dispatch(DhEvent.AsrEndAcked)
                is WsServerMessage.AsrFullText -> {
                    // With a hook set, the full text goes only to the hook; with no hook, the
                    // message falls out of the when and nothing is dispatched.
                    val hook = onAsrFullTextHook
                    if (hook != null) {
                        hook(message.text)
                        return@postToMain
                    }
                }
                is WsServerMessage.AsrText -> Unit
                is WsServerMessage.ChatStartAck -> coordinator.dispatch(DhEvent.ChatStartAcked)
                is WsServerMessage.SessionInfo -> coordinator.onSessionInfo(message.sessionId)
                is WsServerMessage.ChatTextAudioInfo -> {
                    // Only sets the flag; a later audio_info with hasAudio=false does not clear an
                    // earlier true.
                    if (message.hasAudio) sawHasAudio = true
                }
                is WsServerMessage.ChatTextControl.VoiceSlice -> {
                    segmentHit = true
                    // If several voice_slice messages arrive in one round, the last segmentId
                    // wins.
                    pendingSegmentId = message.segmentId
                }
                is WsServerMessage.ChatTextControl.MultiRoundState ->
                    coordinator.onMultiRoundState(message.isContinue, message.isEnd, message.sessionId)
                is WsServerMessage.ChatTextControl.Reward -> flowerVapController?.submit(
                    message.rewardAction,
                    null,
                )
                is WsServerMessage.ChatTextControl.DigitalHumanFinishWithMap -> {
                    // The map is applied only when finish is true; a false finish is logged and
                    // otherwise ignored.
                    if (message.finish) VideoSliceMapApplier.applyMap(message.videoSliceMap)
                }
                is WsServerMessage.ChatTextControl -> Unit
                is WsServerMessage.ChatTextPlain -> Unit
                is WsServerMessage.TtsBinary -> {
                    // 114：voice_slice 互动节点，不消费 TTS 音频
                    if (coordinator.currentNode?.interactType == 114) {
                        DhLog.L_LOGIC.i(
                            TAG,
                            "[DISPATCH] ignore tts_binary for voice_slice requestId=${message.requestId} " +
                                "audioId=${message.audioId} size=${message.payload.size}",
                        )
                        return@postToMain
                    }
                    // Set after the interact-type check, so audio dropped for node type 114 does
                    // not count; with hasAudio seen but every tts_binary dropped, ChatEnd gets
                    // ttsSuccess=false.
                    sawTtsBinary = true
                    tts.onTtsBinary(message)
                }
                is WsServerMessage.ChatEnd -> coordinator.dispatch(
                    DhEvent.ChatEnd(
                        sawHasAudio && sawTtsBinary,
                        segmentHit,
                    ),
                )
                is WsServerMessage.Error -> {
                    // A null hook and a hook returning false both give false here, so either one
                    // leads to Abort.
                    val consume = onServerErrorHook?.invoke(message) == true
                    if (consume) {
                        // No Abort is dispatched on this path; the coordinator state stays as it
                        // is until a connection callback clears the flag.
                        ignoreWsMessagesUntilReset = true
                    } else {
                        coordinator.dispatch(DhEvent.Abort)
                    }
                }
                is WsServerMessage.Spam -> coordinator.dispatch(DhEvent.Abort)
                else -> Unit
            }
        }
    }

    /**
     * Not posted to the main thread: the counters change on the calling thread.
     */
    fun onUploadFrame(size: Int) {
        uploadFrameCount++
        uploadByteCount += size
    }

    /**
     * Each connection callback clears the mute flag before dispatching, so messages from a fresh
     * connection are handled again.
     */
    override fun onConnected(connectionId: String) {
        postToMain {
            ignoreWsMessagesUntilReset = false
            DhLog.L_LOGIC.i(TAG, "[DISPATCH] onConnected connId=$connectionId")
            coordinator.dispatch(DhEvent.WsConnected)
        }
    }

    override fun onConnectFailed() {
        postToMain {
            ignoreWsMessagesUntilReset = false
            DhLog.L_LOGIC.e(TAG, "[DISPATCH] onConnectFailed")
            coordinator.dispatch(DhEvent.WsFailed)
        }
    }

    override fun onDisconnected() {
        postToMain {
            ignoreWsMessagesUntilReset = false
            DhLog.L_LOGIC.i(TAG, "[DISPATCH] onDisconnected")
            // A disconnect is treated like an error and aborts the current interaction.
            coordinator.dispatch(DhEvent.Abort)
        }
    }

    override fun onRenderFirstFrame() {
        postToMain {
            DhLog.L_LOGIC.i(TAG, "[DISPATCH] avatar onRenderFirstFrame")
            onRenderFirstFrameHook?.invoke()
        }
    }

    override fun onRenderStarted() {
        postToMain {
            DhLog.L_LOGIC.i(TAG, "[DISPATCH] avatar onRenderStarted")
            onRenderStartedHook?.invoke()
        }
    }

    override fun onRenderFinished() {
        postToMain {
            DhLog.L_LOGIC.i(
                TAG,
                "[DISPATCH] avatar onRenderFinished state=${coordinator.currentState} pendingSegmentId=$pendingSegmentId",
            )
            // Rendering finished is one of three end signals; dispatchAvatarEndedIfNeeded decides
            // whether it counts.
            dispatchAvatarEndedIfNeeded("onRenderFinished")
        }
    }

    override fun onSpeakStatus(status: String) {
        postToMain {
            DhLog.L_LOGIC.i(TAG, "[DISPATCH] avatar onSpeakStatus status=$status state=${coordinator.currentState}")
            onSpeakStatusHook?.invoke(status)
        }
    }

    override fun onSpeechPlayFinished() {
        postToMain {
            DhLog.L_LOGIC.i(TAG, "[DISPATCH] avatar onSpeechPlayFinished state=${coordinator.currentState}")
            dispatchAvatarEndedIfNeeded("onSpeechPlayFinished")
        }
    }

    override fun onError(code: Int, message: String) {
        postToMain {
            DhLog.L_LOGIC.e(TAG, "[DISPATCH] avatar onError code=$code message=$message")
            // The hook runs before Abort, so it sees the coordinator state from before the abort.
            onAvatarErrorHook?.invoke(code)
            coordinator.dispatch(DhEvent.Abort)
        }
    }

    override fun onSpeechPlayTimeout() {
        postToMain {
            DhLog.L_LOGIC.i(TAG, "[DISPATCH] avatar onSpeechPlayTimeout(兜底) state=${coordinator.currentState}")
            // A fallback end signal; if a real end was already dispatched this round, it is
            // skipped as a duplicate.
            dispatchAvatarEndedIfNeeded("onSpeechPlayTimeout")
        }
    }

    /**
     * Avatar 播放结束只在 [DhInteractState.AVATAR_PLAYING] 下生效，且每轮只派发一次。
     */
    private fun dispatchAvatarEndedIfNeeded(source: String) {
        // An end seen outside AVATAR_PLAYING is dropped without setting avatarEndDispatched, so a
        // later end in that state can still fire. Example: onSpeechPlayFinished then
        // onRenderFinished, both in AVATAR_PLAYING: the first dispatches and the second logs as a
        // duplicate.
        if (coordinator.currentState != DhInteractState.AVATAR_PLAYING) {
            DhLog.L_LOGIC.i(
                TAG,
                "[DISPATCH] ignore early avatar end source=$source state=${coordinator.currentState}",
            )
            return
        }
        if (avatarEndDispatched) {
            DhLog.L_LOGIC.i(TAG, "[DISPATCH] skip duplicate avatar end source=$source")
            return
        }
        // Set before dispatching, so if the coordinator reacts by triggering another end callback
        // on the main thread, that callback sees the flag and stops.
        avatarEndDispatched = true
        DhLog.L_LOGIC.i(TAG, "[DISPATCH] avatar end source=$source")
        coordinator.dispatch(DhEvent.AvatarVideoEnded)
    }

    /**
     * Called only from the asr_start_ack branch, so these flags span one ASR-to-chat_end round.
     */
    private fun resetRound() {
        DhLog.L_LOGIC.i(TAG, "[DISPATCH] resetRound")
        sawHasAudio = false
        sawTtsBinary = false
        segmentHit = false
        pendingSegmentId = null
        // Cannot be true here in practice, because muted messages return before this branch runs.
        ignoreWsMessagesUntilReset = false
        avatarEndDispatched = false
    }

    private fun resetUploadStats() {
        uploadFrameCount = 0
        uploadByteCount = 0L
    }

    /**
     * Runs before the message is handled, so the chat_end line shows the same flag values that go
     * into the ChatEnd event.
     */
    private fun logMessage(message: WsServerMessage) {
        when (message) {
            is WsServerMessage.AsrStartAck -> DhLog.L_LOGIC.i(TAG, "[DISPATCH] asr_start_ack requestId=${message.requestId} provider=${message.provider}")
            is WsServerMessage.AsrText -> DhLog.L_LOGIC.i(TAG, "[DISPATCH] asr_text requestId=${message.requestId} final=${message.isFinal} textLength=${message.text.length}")
            is WsServerMessage.AsrFullText -> DhLog.L_LOGIC.i(TAG, "[DISPATCH] asr_full_text requestId=${message.requestId} blank=${message.text.isBlank()} textLength=${message.text.length}")
            is WsServerMessage.AsrEndAck -> DhLog.L_LOGIC.i(TAG, "[DISPATCH] asr_end_ack requestId=${message.requestId}")
            is WsServerMessage.ChatStartAck -> DhLog.L_LOGIC.i(TAG, "[DISPATCH] chat_start_ack requestId=${message.requestId}")
            is WsServerMessage.SessionInfo -> DhLog.L_LOGIC.i(TAG, "[DISPATCH] session_info requestId=${message.requestId} sessionId=${message.sessionId}")
            is WsServerMessage.ChatTextAudioInfo ->
                DhLog.L_LOGIC.i(
                    TAG,
                    "[DISPATCH] chat_text audio_info requestId=${message.requestId} audioId=${message.audioId} " +
                        "hasAudio=${message.hasAudio} finished=${message.finished} textLength=${message.text?.length ?: 0}",
                )
            is WsServerMessage.ChatTextControl.VoiceSlice ->
                DhLog.L_LOGIC.i(TAG, "[DISPATCH] chat_text control voice_slice requestId=${message.requestId} segmentId=${message.segmentId}")
            is WsServerMessage.ChatTextControl.MultiRoundState ->
                DhLog.L_LOGIC.i(
                    TAG,
                    "[DISPATCH] chat_text control multi_round_state requestId=${message.requestId} sessionId=${message.sessionId} continue=${message.isContinue} end=${message.isEnd}",
                )
            is WsServerMessage.ChatTextControl.Reward ->
                DhLog.L_LOGIC.i(TAG, "[DISPATCH] chat_text control reward requestId=${message.requestId} rewardAction=${message.rewardAction}")
            is WsServerMessage.ChatTextControl.DigitalHumanFinishWithMap ->
                DhLog.L_LOGIC.i(
                    TAG,
                    "[DISPATCH] chat_text control finish_with_map requestId=${message.requestId} " +
                        "finish=${message.finish} mapSize=${message.videoSliceMap.size}",
                )
            is WsServerMessage.ChatTextPlain ->
                DhLog.L_LOGIC.i(TAG, "[DISPATCH] chat_text plain requestId=${message.requestId} type=${message.customType} textLength=${message.text.length}")
            is WsServerMessage.TtsBinary ->
                DhLog.L_LOGIC.i(TAG, "[DISPATCH] tts_binary requestId=${message.requestId} audioId=${message.audioId} finished=${message.finished} size=${message.payload.size}")
            is WsServerMessage.ChatEnd ->
                DhLog.L_LOGIC.i(TAG, "[DISPATCH] chat_end requestId=${message.requestId} type=${message.type} ttsSuccess=${sawHasAudio && sawTtsBinary} segmentHit=$segmentHit")
            is WsServerMessage.Error ->
                DhLog.L_LOGIC.e(TAG, "[DISPATCH] error requestId=${message.requestId} errNo=${message.errNo} errMsg=${message.errMsg} uploadFrames=$uploadFrameCount uploadBytes=$uploadByteCount")
            is WsServerMessage.Spam ->
                DhLog.L_LOGIC.e(TAG, "[DISPATCH] spam requestId=${message.requestId} message=${message.message}")
            // Unknown is matched by equality because it is a single object, not a subtype with
            // fields.
            WsServerMessage.Unknown -> DhLog.L_LOGIC.e(TAG, "[DISPATCH] unknown message")
            else -> Unit
        }
    }

    /**
     * Already on the main thread, the block runs at once, inside the caller's stack. From any
     * other thread it is queued, and queued blocks run in the order they were posted.
     */
    private fun postToMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }
}
