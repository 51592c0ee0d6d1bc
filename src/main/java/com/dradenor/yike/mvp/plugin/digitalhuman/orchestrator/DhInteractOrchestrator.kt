/*
 * Runs one digital-human interaction round by reacting to each state the coordinator enters.
 * Entering a state changes the container view, starts or stops recording, sends WebSocket
 * messages, warms up the avatar with its fallback video, or arms a timer. A round goes in this
 * order: NODE_HIT pauses the trunk, WS_CONNECTING loads a token and connects, ASR_STARTING sends
 * asr_start, IDLE_RECORDING_PROMPT starts recording with PCM frames sent upstream, RECORDING_ENDED
 * sends asr_end, WAITING_RESULT sends chat_start once ASR text is present, and IDLE tears
 * everything down. Each state's timer is cancelled when the coordinator leaves that state, and
 * teardown cancels all of them. Call install before the round begins so that transitions and
 * dispatcher hooks reach this object.
 */
package com.dradenor.yike.mvp.plugin.digitalhuman.orchestrator

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import app.stat.StatReporter
import com.baidu.homework.livecommon.util.ToastUtil
import com.dradenor.yike.mvp.hx.audiorecord.VadRecorder
import com.dradenor.yike.mvp.plugin.digitalhuman.DhLog
import com.dradenor.yike.mvp.plugin.digitalhuman.audio.AudioRecorderBridge
import com.dradenor.yike.mvp.plugin.digitalhuman.audio.Cancellable
import com.dradenor.yike.mvp.plugin.digitalhuman.audio.TimerScheduler
import com.dradenor.yike.mvp.plugin.digitalhuman.audio.TtsAudioConsumer
import com.dradenor.yike.mvp.plugin.digitalhuman.coordinator.DhEvent
import com.dradenor.yike.mvp.plugin.digitalhuman.coordinator.DhInteractDispatcher
import com.dradenor.yike.mvp.plugin.digitalhuman.coordinator.DhInteractState
import com.dradenor.yike.mvp.plugin.digitalhuman.coordinator.DhStateListener
import com.dradenor.yike.mvp.plugin.digitalhuman.coordinator.InteractCoordinator
import com.dradenor.yike.mvp.plugin.digitalhuman.coordinator.SliceSeekController
import com.dradenor.yike.mvp.plugin.digitalhuman.nlog.DhInteractStat
import com.dradenor.yike.mvp.plugin.digitalhuman.nlog.DhTechStatCollector
import com.dradenor.yike.mvp.plugin.digitalhuman.view.DigitalHumanInteractContainerView
import com.dradenor.yike.mvp.plugin.digitalhuman.view.state.CountdownView
import com.dradenor.yike.mvp.plugin.digitalhuman.view.state.RecordingView
import com.dradenor.yike.mvp.plugin.digitalhuman.view.state.StartPromptView
import com.dradenor.yike.mvp.plugin.digitalhuman.ws.ClassAiWsClient
import com.dradenor.yike.mvp.plugin.digitalhuman.ws.WsServerMessage
import com.dradenor.yike.virtualhuman.avatar.AvatarConfig
import com.dradenor.yike.virtualhuman.avatar.AvatarRenderer
import java.util.UUID

/**
 * 互动编排器：订阅 [InteractCoordinator] 状态变化，把视图、录音、WS、数字人渲染与兜底视频串起来。
 * - 录音/VAD/计时器由 [AudioRecorderBridge] 托管；
 * - WebSocket 由 [ClassAiWsClient] 负责连接与发包；
 * - 切片播放由 [SliceSeekController] 执行。
 */
class DhInteractOrchestrator(
    private val coordinator: InteractCoordinator,
    private val dispatcher: DhInteractDispatcher,
    private val ws: ClassAiWsClient,
    private val recorderBridge: AudioRecorderBridge,
    private val recorder: VadRecorder,
    private val tts: TtsAudioConsumer,
    private val avatar: AvatarRenderer,
    private val container: DigitalHumanInteractContainerView,
    /** 数字人渲染容器；兜底视频贴在它上面直至虚拟人出帧 */
    private val avatarContainer: android.view.ViewGroup,
    private val sliceController: SliceSeekController,
    /** 数字人配置；为 null 时跳过 init/attach */
    private val avatarConfig: AvatarConfig?,
    /** 数字人背景图 url */
    private val background: String?,
    /** 兜底视频 url */
    private val fallbackVideo: String?,
    private val tokenLoader: DhTokenProvider,
    private val scheduler: TimerScheduler,
    private val liveRoomId: Long,
    private val lessonId: Long,
    private val courseId: Long,
    private val pauseTrunk: () -> Unit,
    private val resumeTrunk: () -> Unit,
    /** 主流暂停期间补渲染一帧主流画面。 */
    private val renderTrunkFrame: () -> Unit = {},
) : DhStateListener {

    // Empty until the first ASR_STARTING, which replaces it with a fresh random UUID. The same
    // value is then sent with asr_start, asr_end and chat_start for that round.
    private var requestId: String = ""
    /** 技术指标收集；WS_CONNECTING 时新建，teardown 时上报。 */
    private var techStatCollector: DhTechStatCollector? = null

    /** 兜底视频层，直至虚拟人出帧。 */
    private val fallback = FallbackVideoLayer()
    /** 主线程 Handler，把 dispatcher 回调切回主线程。 */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** WS 连接超时，离开 WS_CONNECTING 时取消。 */
    private var pendingWsConnectTimeout: Cancellable? = null
    /** asr_start 应答超时，离开 ASR_STARTING 时取消。 */
    private var pendingAsrStartTimeout: Cancellable? = null
    /** WAITING_RESULT 等待超时，到点 Abort。 */
    private var pendingWaitingResultTimeout: Cancellable? = null
    /** 录音 10s 倒计时的 tick。 */
    private var countdownTick: Cancellable? = null
    // Elapsed-realtime stamp of when the submitting view was shown; 0 means not shown this round.
    // handleServerError, onResultDispatch and onSlicePlaying subtract it to find how much of the
    // minimum display time remains.
    private var waitingResultShownAt = 0L
    /** 延迟切到 RESULT_DISPATCH，保证提交态最短展示时长。 */
    private var pendingResultDispatch: Cancellable? = null
    // Delayed slice playback armed by onSlicePlaying; cancelled by a re-entry into SLICE_PLAYING
    // and by teardown.
    private var pendingSlicePlay: Cancellable? = null
    // Set when a server error is taken over. While set, WAITING_RESULT entry and ASR text are
    // ignored, so no chat_start goes out after the error. Only teardown clears it.
    private var serverErrorHolding = false
    // Delayed Abort armed by handleServerError after the submitting view has had its minimum
    // display time.
    private var pendingServerAbort: Cancellable? = null
    /**
     * 是否由本互动系统暂停了课堂主流，由 [pauseTrunkTracked] / [resumeTrunkTracked] 成对维护。
     */
    private var trunkSuppressedByInteract = false
    // Keeps chat_start to one successful send per round; reset on ASR_STARTING, on the recording
    // prompt and in teardown.
    private var chatStartSent = false
    // Null until ASR full text arrives for the current round; trySendChatStart does nothing while
    // it is null.
    private var pendingAsrFullText: String? = null
    /** 下一次 teardown 不恢复主流（生命周期打断时置位）。 */
    private var suppressNextIdleResumeTrunk = false
    /** 当前已挂载的数字人背景图。 */
    private var backgroundView: android.view.View? = null

    // Does nothing when the URL is null or blank, or when a background is already attached, so
    // entering WS_CONNECTING again does not stack image views. The image starts invisible and is
    // shown by the first-frame hook. Teardown removes it.
    private fun attachBackground() {
        val url = background
        if (url.isNullOrBlank() || backgroundView != null) return
        DhLog.L_LOGIC.i(TAG, "[ORCH] attachBackground url=${url.take(24)}")
        val lp = android.widget.FrameLayout.LayoutParams(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.MATCH_PARENT
        )
        val iv = android.widget.ImageView(container.context).apply {
            layoutParams = lp
            scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
            // Stays hidden so that the loaded image does not appear before the avatar renders its
            // first frame.
            visibility = android.view.View.INVISIBLE
        }
        // 先于兜底视频加入容器，处于其下层。
        avatarContainer.addView(iv)
        // Kept so teardown can remove the view and so later calls see it is already attached.
        backgroundView = iv
        com.bumptech.glide.Glide.with(avatarContainer.context)
            .load(url)
            .into(iv)
    }

    // Cancels the pending countdown tick, which stops the self-rescheduling chain started by
    // startCountdownTick.
    private fun cancelCountdownTick() {
        countdownTick?.cancel()
        countdownTick = null
    }

    // Stamps the time only when it is unset, so an earlier stamp is kept. It also forces the
    // WAITING_RESULT view while the coordinator is in RECORDING_ENDED or RESULT_DISPATCH.
    private fun ensureSubmittingVisible() {
        if (waitingResultShownAt == 0L) {
            waitingResultShownAt = SystemClock.elapsedRealtime()
        }
        if (container.currentState != DhInteractState.WAITING_RESULT) {
            container.showState(DhInteractState.WAITING_RESULT)
        }
    }

    // Takes over server errors only in RECORDING_ENDED, WAITING_RESULT or RESULT_DISPATCH. In any
    // other state it returns false and changes nothing.
    private fun handleServerError(error: WsServerMessage.Error): Boolean {
        val state = coordinator.currentState
        if (state != DhInteractState.RECORDING_ENDED &&
            state != DhInteractState.WAITING_RESULT &&
            state != DhInteractState.RESULT_DISPATCH
        ) return false
        DhLog.L_LOGIC.e(
            TAG,
            "[ORCH] handleServerError requestId=${error.requestId} errNo=${error.errNo} " +
                "errMsg=${error.errMsg} state=$state"
        )
        // Set before anything else so that a WAITING_RESULT entry or ASR text arriving during the
        // hold is ignored.
        serverErrorHolding = true
        ensureSubmittingVisible()
        // Remaining minimum display time. If the view was shown 300 ms ago, the hold is 1000 − 300
        // = 700 ms. If it was shown 1500 ms ago, the result is −500, which the coercion below
        // turns into 0.
        val holdDuration = MIN_SUBMITTING_DISPLAY_MS -
            if (waitingResultShownAt == 0L) 0L else SystemClock.elapsedRealtime() - waitingResultShownAt
        // Drops the waiting-result timeout and any delayed RESULT_DISPATCH view, so only the
        // scheduled Abort ends this round.
        pendingWaitingResultTimeout?.cancel()
        pendingWaitingResultTimeout = null
        pendingResultDispatch?.cancel()
        pendingResultDispatch = null
        pendingServerAbort?.cancel()
        pendingServerAbort = scheduler.postDelayed(holdDuration.coerceAtLeast(0L)) {
            pendingServerAbort = null
            DhLog.L_LOGIC.i(TAG, "[ORCH] serverAbort fire state=${coordinator.currentState}")
            coordinator.dispatch(DhEvent.Abort)
        }
        return true
    }

    /** 录音桥回调：倒计时、PCM 帧上行、录音结束。 */
    private val bridgeListener = object : AudioRecorderBridge.BridgeListener {
        // Forwards the recorder's countdown signal to the coordinator. The resulting
        // RECORDING_COUNTDOWN_10S state is where the countdown view and ticks start.
        override fun onCountdownEnter() {
            DhLog.L_LOGIC.i(TAG, "[ORCH] onCountdownEnter")
            coordinator.dispatch(DhEvent.CountdownEnter)
        }
        // Counts each frame by byte length with the dispatcher, then sends it over the WebSocket.
        // Coordinator state is not checked here.
        override fun onPcmFrame(data: ByteArray) {
            dispatcher.onUploadFrame(data.size)
            ws.sendAudioFrame(data)
        }
        // MANUAL is tracked as KHK_005, and silence timeout or max duration as KHK_007. Any other
        // reason is not tracked. Every reason still dispatches RecordingEnded, which leads to
        // asr_end.
        override fun onRecordingEnded(reason: AudioRecorderBridge.EndReason) {
            DhLog.L_LOGIC.i(TAG, "[ORCH] onRecordingEnded reason=$reason")
            when (reason) {
                AudioRecorderBridge.EndReason.MANUAL -> {
                    StatReporter.track(DhInteractStat.KHK_005)
                }
                AudioRecorderBridge.EndReason.SILENCE_TIMEOUT,
                AudioRecorderBridge.EndReason.MAX_DURATION -> {
                    StatReporter.track(DhInteractStat.KHK_007)
                }
                else -> Unit
            }
            coordinator.dispatch(DhEvent.RecordingEnded)
        }
    }

    // Stops receiving transitions and clears every dispatcher hook before teardown, so the release
    // steps trigger no callbacks into this object. The trunk is not resumed here.
    fun uninstall() {
        DhLog.L_LOGIC.i(TAG, "[ORCH] uninstall")
        coordinator.removeListener(this)
        dispatcher.onAsrFullTextHook = null
        dispatcher.onServerErrorHook = null
        dispatcher.onAvatarErrorHook = null
        dispatcher.onSpeakStatusHook = null
        dispatcher.onRenderStartedHook = null
        dispatcher.onRenderFirstFrameHook = null
        teardown(resumeTrunkOnExit = false)
    }

    // Registers for state changes and sets the dispatcher hooks. The avatar reports render events
    // to the dispatcher, which forwards them through these hooks.
    fun install() {
        DhLog.L_LOGIC.i(TAG, "[ORCH] install")
        coordinator.addListener(this)
        // dispatcher 作为数字人渲染事件监听。
        avatar.listener = dispatcher
        // ASR 结果回调先 post 到主线程再进状态机。
        dispatcher.onAsrFullTextHook = { text ->
            mainHandler.post { onAsrFullText(text) }
        }
        // The Boolean from handleServerError is passed back to the dispatcher: true only when the
        // error was taken over in one of the three result states.
        dispatcher.onServerErrorHook = { error ->
            handleServerError(error)
        }
        // An avatar error code is recorded only if this round created a collector.
        dispatcher.onAvatarErrorHook = { code -> techStatCollector?.markSdkError(code) }
        dispatcher.onSpeakStatusHook = { status ->
            DhLog.L_LOGIC.i(TAG, "[ORCH] onSpeakStatus status=$status state=${coordinator.currentState}")
        }
        // Marks the tech collector ready when rendering starts.
        dispatcher.onRenderStartedHook = {
            DhLog.L_LOGIC.i(TAG, "[gvh_android_airclass] onRenderStarted -> 首帧信号")
            techStatCollector?.markReady()
        }
        // Posted to the main thread because it changes view visibility and removes the fallback
        // layer.
        dispatcher.onRenderFirstFrameHook = {
            DhLog.L_LOGIC.i(TAG, "[gvh_android_airclass] onRenderFirstFrame -> 撤兜底")
            mainHandler.post {
                // 数字人出帧即显示背景图并撤兜底视频；语音切片类型的兜底保留到切片播放。
                if (!shouldKeepFallbackUntilSlice()) {
                    DhLog.L_LOGIC.i(TAG, "[ORCH] onRenderFirstFrame detach fallback")
                    backgroundView?.visibility = android.view.View.VISIBLE
                    fallback.detach()
                }
            }
        }
    }

    // Each timer is tied to one state and is cancelled whenever the new state is any other state.
    // For example, WS_CONNECTING → ASR_STARTING cancels the connect timeout before onAsrStarting
    // arms its own. Re-entering the same state leaves its timer to that state's handler, which
    // cancels it before re-arming.
    override fun onStateChanged(from: DhInteractState, to: DhInteractState) {
        DhLog.L_LOGIC.i(TAG, "[ORCH] stateChanged from=$from to=$to")
        if (to != DhInteractState.RECORDING_COUNTDOWN_10S) {
            cancelCountdownTick()
        }
        if (to != DhInteractState.WAITING_RESULT) {
            pendingWaitingResultTimeout?.cancel()
            pendingWaitingResultTimeout = null
        }
        if (to != DhInteractState.WS_CONNECTING) {
            pendingWsConnectTimeout?.cancel()
            pendingWsConnectTimeout = null
        }
        if (to != DhInteractState.ASR_STARTING) {
            pendingAsrStartTimeout?.cancel()
            pendingAsrStartTimeout = null
        }
        when (to) {
            DhInteractState.WS_CONNECTING -> {
                onWsConnecting()
            }
            DhInteractState.ASR_STARTING -> {
                onAsrStarting()
            }
            DhInteractState.IDLE_RECORDING_PROMPT -> {
                onRecordingPrompt()
            }
            DhInteractState.RECORDING -> {
                // 进入录音后开启静音检测
                container.showState(DhInteractState.RECORDING)
                // Silence detection starts only once real recording begins, not during the prompt
                // state.
                recorderBridge.beginSilenceDetection()
            }
            DhInteractState.RECORDING_COUNTDOWN_10S -> {
                onCountdown()
            }
            DhInteractState.RECORDING_ENDED -> {
                container.showState(DhInteractState.RECORDING_ENDED)
                // asr_end carries the requestId generated at ASR_STARTING.
                ws.sendAsrEnd(requestId)
            }
            DhInteractState.WAITING_RESULT -> {
                onWaitingResult()
            }
            DhInteractState.RESULT_DISPATCH -> {
                onResultDispatch()
            }
            DhInteractState.AVATAR_PLAYING -> {
                onAvatarPlaying()
            }
            DhInteractState.SLICE_PLAYING -> {
                onSlicePlaying()
            }
            DhInteractState.FALLBACK_TO_TRUNK -> {
                // Dispatches FallbackComplete right away from inside this listener callback, so
                // the coordinator moves on without waiting.
                coordinator.dispatch(DhEvent.FallbackComplete)
            }
            // The IDLE path resumes the trunk unless abortForLifecycleStop has asked to suppress
            // that.
            DhInteractState.IDLE -> teardown()
            DhInteractState.NODE_HIT -> {
                // 命中互动节点时暂停主流。
                pauseTrunkTracked()
            }
            else -> Unit
        }
    }

    // Arms a 6 s timeout that dispatches WsFailed. The timeout also covers token loading, because
    // it stays armed until the coordinator leaves WS_CONNECTING.
    private fun onWsConnecting() {
        DhLog.L_LOGIC.i(TAG, "[ORCH] onWsConnecting liveRoomId=$liveRoomId lessonId=$lessonId courseId=$courseId avatarReady=${avatarConfig != null}")
        pendingWsConnectTimeout?.cancel()
        pendingWsConnectTimeout = scheduler.postDelayed(6_000L) {
            pendingWsConnectTimeout = null
            DhLog.L_LOGIC.e(TAG, "[ORCH] ws connect timeout")
            coordinator.dispatch(DhEvent.WsFailed)
        }
        // WS_CONNECTING 时预热数字人：挂背景、init + attach，兜底视频撑到数字人出帧。
        val keepFallbackUntilSlice = shouldKeepFallbackUntilSlice()
        DhLog.L_LOGIC.i(TAG, "[gvh_android_airclass] 链路③WS_CONNECTING avatarConfigNull=${avatarConfig == null} keepFallbackUntilSlice=$keepFallbackUntilSlice avatarContainer=${avatarContainer.javaClass.simpleName}")
        // Type 114 attaches only the fallback video. Other types need an avatar config. Without
        // one, nothing is attached here, not even the fallback.
        if (keepFallbackUntilSlice) {
            DhLog.L_LOGIC.i(TAG, "[ORCH] voice_slice waiting fallback only")
            // 语音切片类型只挂兜底视频，不挂背景、不 init 数字人。
            fallback.attach(avatarContainer, fallbackVideo)
        } else {
            val cfg = avatarConfig
            if (cfg != null) {
                // A collector is created only when a current node exists, and markInit is called
                // on it at once.
                techStatCollector = coordinator.currentNode?.let { DhTechStatCollector(it.interactType) }?.also { it.markInit() }
                attachBackground()
                DhLog.L_LOGIC.i(TAG, "[gvh_android_airclass] 链路③ -> avatar.init + attachInto 预热建流")
                // The background is added first and the fallback attached last, so the fallback is
                // added after the background and the avatar.
                avatar.init(cfg); avatar.attachInto(avatarContainer)
                fallback.attach(avatarContainer, fallbackVideo)
            } else {
                DhLog.L_LOGIC.e(TAG, "[gvh_android_airclass] 链路③中断: avatarConfig 为 null, 跳过 init/attach -> 永远无画面")
            }
        }
        // token 可能异步返回；成功后 connect，失败派发 WsFailed。
        tokenLoader.load(
            onSuccess = {
                DhLog.L_LOGIC.i(TAG, "[ORCH] tokenLoader success, connect ws")
                ws.connect(it, dispatcher)
            },
            onFailure = {
                DhLog.L_LOGIC.e(TAG, "[ORCH] tokenLoader failure")
                coordinator.dispatch(DhEvent.WsFailed)
            },
        )
    }

    private fun onAsrStarting() {
        // A new requestId is generated before the node check, so it changes even when no node is
        // present.
        requestId = UUID.randomUUID().toString()
        val node = coordinator.currentNode ?: return
        pendingAsrFullText = null
        chatStartSent = false
        DhLog.L_LOGIC.i(
            TAG,
            "[ORCH] onAsrStarting requestId=$requestId interactId=${node.interactId} " +
                "interactType=${node.interactType} sessionId=${dispatcher.currentSessionId()}"
        )
        // A false return means asr_start was not sent, so WsFailed is dispatched at once and no
        // ack timeout is armed.
        if (!ws.sendAsrStart(requestId, node.interactId, node.interactType, liveRoomId, lessonId, courseId, dispatcher.currentSessionId())) {
            DhLog.L_LOGIC.e(TAG, "[ORCH] asr_start send failed: ws not connected")
            coordinator.dispatch(DhEvent.WsFailed)
            return
        }
        pendingAsrStartTimeout?.cancel()
        // 6 s ack timeout. It is cancelled when the coordinator leaves ASR_STARTING, which assumes
        // the ack drives that transition.
        pendingAsrStartTimeout = scheduler.postDelayed(6_000L) {
            pendingAsrStartTimeout = null
            DhLog.L_LOGIC.e(TAG, "[ORCH] asr_start ack timeout")
            coordinator.dispatch(DhEvent.WsFailed)
        }
    }

    private fun onRecordingPrompt() {
        DhLog.L_LOGIC.i(TAG, "[ORCH] onRecordingPrompt")
        // Drops a delayed RESULT_DISPATCH view left over from the previous round, so it cannot
        // cover the new prompt.
        pendingResultDispatch?.cancel()
        pendingResultDispatch = null
        // findByClass throws if the container has no StartPromptView child.
        val prompt = container.findByClass<StartPromptView>()
        prompt.setOnAppearEnd {
            coordinator.dispatch(DhEvent.PromptAnimEnd)
        }
        container.showState(DhInteractState.IDLE_RECORDING_PROMPT)
        // Without a current node, only the prompt view is shown: recording does not start and no
        // send buttons are wired.
        val node = coordinator.currentNode ?: return
        DhLog.L_LOGIC.i(
            TAG,
            "[ORCH] startRound requestId=$requestId interactId=${node.interactId} " +
                "interactType=${node.interactType} sessionId=${dispatcher.currentSessionId()} " +
                "maxRecordingMs=${node.maxRecordingMs}"
        )
        // 开始录音。
        recorderBridge.start(bridgeListener, maxRecordingMs = node.maxRecordingMs)
        // Interaction types 112, 113 and 114 each track their own stat event; other types track
        // nothing.
        when (node.interactType) {
            112 -> StatReporter.track(DhInteractStat.KHK_002)
            113 -> StatReporter.track(DhInteractStat.KHK_003)
            114 -> StatReporter.track(DhInteractStat.KHK_004)
            else -> Unit
        }
        // 点发送 → AudioRecorderBridge.manualStop → onRecordingEnded(MANUAL)，与静音自动停走同一收口。
        val onManualSend: () -> Unit = { recorderBridge.manualStop() }
        // Both the recording and the countdown views get the same stop action, so Send works in
        // either state.
        container.findByClass<RecordingView>().setOnSendClick(onManualSend)
        container.findByClass<CountdownView>().setOnSendClick(onManualSend)
        // Starts volume monitoring on the recorder, sampled every VAD_INTERVAL_MS (100 ms).
        recorder.startVolumeListener(VAD_INTERVAL_MS)
        // 每轮录音复位 ASR 文本与 chat_start 标记。
        pendingAsrFullText = null
        chatStartSent = false
    }

    /** 在容器直接子视图中查找指定类型的视图，找不到时抛出异常。 */
    private inline fun <reified T : View> ViewGroup.findByClass(): T {
        // Searches only direct children, in index order, and returns the first child of type T.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is T) return child
        }
        throw IllegalStateException("Sub view ${T::class.simpleName} not found")
    }

    private fun startCountdownTick() {
        // Cancels any running chain first so that two countdowns never tick at once.
        cancelCountdownTick()
        var remainSeconds = 10
        container.setCountdownSeconds(remainSeconds)

        fun scheduleNext() {
            // Each tick replaces countdownTick, so the field always holds the latest pending tick.
            // The display goes 10, 9, … 0 over ten 1 s ticks, then the chain stops because
            // remainSeconds is no longer above 0.
            countdownTick = scheduler.postDelayed(COUNTDOWN_TICK_MS) {
                remainSeconds -= 1
                // The coercion keeps the displayed value from going below zero.
                container.setCountdownSeconds(remainSeconds.coerceAtLeast(0))
                if (remainSeconds > 0) scheduleNext()
            }
        }

        scheduleNext()
    }

    private fun onCountdown() {
        DhLog.L_LOGIC.i(TAG, "[ORCH] onCountdown")
        // Shows the countdown view, then starts the 10 s tick display.
        container.showState(DhInteractState.RECORDING_COUNTDOWN_10S)
        startCountdownTick()
    }

    private fun onWaitingResult() {
        // After a server error the submitting view is already held by handleServerError, so this
        // entry changes nothing.
        if (serverErrorHolding) {
            DhLog.L_LOGIC.i(TAG, "[ORCH] onWaitingResult ignored: serverErrorHolding")
            return
        }
        DhLog.L_LOGIC.i(TAG, "[ORCH] onWaitingResult requestId=$requestId")
        pendingResultDispatch?.cancel()
        pendingResultDispatch = null
        // Overwrites any earlier stamp, so the minimum display time counts from this entry.
        waitingResultShownAt = SystemClock.elapsedRealtime()
        // A normal WAITING_RESULT entry cancels any Abort still pending from an earlier server
        // error.
        pendingServerAbort?.cancel()
        pendingServerAbort = null
        container.showState(DhInteractState.WAITING_RESULT)
        // 等待结果超时，到点 Abort。
        pendingWaitingResultTimeout?.cancel()
        // Dispatches Abort if no result moves the coordinator out of WAITING_RESULT within 6 s.
        pendingWaitingResultTimeout = scheduler.postDelayed(6_000L) {
            pendingWaitingResultTimeout = null
            coordinator.dispatch(DhEvent.Abort)
        }
        // Sends chat_start if the ASR text arrived before this state was entered. Otherwise
        // onAsrFullText sends it when the text arrives.
        trySendChatStart()
    }

    private fun onResultDispatch() {
        // Only the view change is delayed; the coordinator is already in RESULT_DISPATCH. Shown
        // 400 ms ago gives 1000 − 400 = 600 ms of delay. Shown 1200 ms ago gives −200, so the view
        // switches at once. With the stamp still 0, the difference is large and negative, so the
        // switch is also immediate.
        val pendingDelay = MIN_SUBMITTING_DISPLAY_MS -
            (SystemClock.elapsedRealtime() - waitingResultShownAt)
        DhLog.L_LOGIC.i(
            TAG,
            "[ORCH] onResultDispatch pendingDelayMs=${pendingDelay.coerceAtLeast(0L)}"
        )
        if (pendingDelay <= 0L) {
            container.showState(DhInteractState.RESULT_DISPATCH)
            return
        }
        pendingResultDispatch = scheduler.postDelayed(pendingDelay) {
            pendingResultDispatch = null
            container.showState(DhInteractState.RESULT_DISPATCH)
        }
    }

    // Cancels a delayed RESULT_DISPATCH view so it cannot reappear after the bottom UI is hidden.
    // The IDLE view is used to hide that UI before TTS starts.
    private fun onAvatarPlaying() {
        DhLog.L_LOGIC.i(TAG, "[ORCH] onAvatarPlaying hideBottomUiAndStartTts")
        pendingResultDispatch?.cancel()
        pendingResultDispatch = null
        // 收起底部 UI 并开始播放 TTS。
        container.showState(DhInteractState.IDLE)
        tts.start()
    }

    private fun onSlicePlaying() {
        val id = dispatcher.pendingSegmentId()
        DhLog.L_LOGIC.i(TAG, "[ORCH] onSlicePlaying pendingSegmentId=$id")
        // 提交态与结果下发态的最短展示时长过后，撤兜底、恢复主流并播放切片。
        val delay = MIN_SUBMITTING_DISPLAY_MS - (SystemClock.elapsedRealtime() - waitingResultShownAt)
        pendingSlicePlay?.cancel()
        pendingSlicePlay = scheduler.postDelayed(delay.coerceAtLeast(0L) + MIN_RESULT_DISPATCH_DISPLAY_MS) {
            pendingSlicePlay = null
            fallback.detach()
            resumeTrunkTracked()
            // The segment id is read again when the timer fires, so it can differ from the id
            // logged on entry.
            sliceController.play(dispatcher.pendingSegmentId())
        }
    }

    // The IDLE-state path, which asks for the trunk to be resumed.
    private fun teardown() {
        teardown(resumeTrunkOnExit = true)
    }

    /**
     * 释放编排器持有的定时器、WS、TTS、数字人渲染、兜底与背景视图和录音，并按需恢复主流。
     */
    private fun teardown(resumeTrunkOnExit: Boolean) {
        // The suppression flag is read before it may be cleared below. After a lifecycle abort,
        // the next IDLE teardown therefore has resumeTrunkOnExit true but suppressed true, so it
        // skips the resume and then clears the flag.
        val requestSuppressedIdleResume = suppressNextIdleResumeTrunk
        val shouldResumeTrunk = resumeTrunkOnExit && !requestSuppressedIdleResume
        DhLog.L_LOGIC.i(TAG, "[ORCH] teardown resumeTrunkOnExit=$resumeTrunkOnExit suppressNextIdleResumeTrunk=$requestSuppressedIdleResume state=${coordinator.currentState}")
        val totalStart = SystemClock.elapsedRealtime()
        // 上报本轮技术指标。
        techStatCollector?.flush(); techStatCollector = null
        // Every pending timer is cancelled first so that no late callback dispatches an event or
        // touches a view that is being released.
        cancelCountdownTick()
        pendingResultDispatch?.cancel(); pendingResultDispatch = null
        pendingWsConnectTimeout?.cancel(); pendingWsConnectTimeout = null
        pendingAsrStartTimeout?.cancel(); pendingAsrStartTimeout = null
        pendingWaitingResultTimeout?.cancel(); pendingWaitingResultTimeout = null
        pendingServerAbort?.cancel(); pendingServerAbort = null
        pendingSlicePlay?.cancel(); pendingSlicePlay = null
        // Per-round values return to their initial state; a waitingResultShownAt of 0 means the
        // submitting view is not shown.
        pendingAsrFullText = null
        chatStartSent = false
        serverErrorHolding = false
        waitingResultShownAt = 0
        val wsDisconnectStart = SystemClock.elapsedRealtime()
        // WebSocket, TTS and avatar are released in that order, and each step's duration is
        // logged.
        ws.disconnect()
        DhLog.L_LOGIC.i(TAG, "[ORCH] teardown step ws.disconnect cost=${SystemClock.elapsedRealtime() - wsDisconnectStart}ms")
        val ttsReleaseStart = SystemClock.elapsedRealtime()
        tts.release()
        DhLog.L_LOGIC.i(TAG, "[ORCH] teardown step tts.release cost=${SystemClock.elapsedRealtime() - ttsReleaseStart}ms")
        val avatarReleaseStart = SystemClock.elapsedRealtime()
        avatar.release()
        DhLog.L_LOGIC.i(TAG, "[ORCH] teardown step avatar.release cost=${SystemClock.elapsedRealtime() - avatarReleaseStart}ms")
        val fallbackDetachStart = SystemClock.elapsedRealtime()
        fallback.detach()
        DhLog.L_LOGIC.i(TAG, "[ORCH] teardown step fallback.detach cost=${SystemClock.elapsedRealtime() - fallbackDetachStart}ms")
        backgroundView?.let {
            DhLog.L_LOGIC.i(TAG, "[ORCH] removeBackground")
            avatarContainer.removeView(it)
        }
        // Clearing the reference lets the next attachBackground add a fresh view.
        backgroundView = null
        val showIdleStart = SystemClock.elapsedRealtime()
        container.showState(DhInteractState.IDLE)
        DhLog.L_LOGIC.i(TAG, "[ORCH] teardown step container.showState(IDLE) cost=${SystemClock.elapsedRealtime() - showIdleStart}ms")
        // Only a resuming teardown clears the flag, so a request set before a non-resuming
        // teardown still applies to the next IDLE teardown.
        if (resumeTrunkOnExit) suppressNextIdleResumeTrunk = false
        // The recorder is stopped only while it reports that it is recording.
        if (recorder.isRecording()) {
            val stopStart = SystemClock.elapsedRealtime()
            recorder.stop()
            DhLog.L_LOGIC.i(TAG, "[ORCH] teardown step recorder.stop cost=${SystemClock.elapsedRealtime() - stopStart}ms")
        }
        // resumeTrunk is called whenever resuming is allowed, whether or not this object paused
        // the trunk; trunkSuppressedByInteract is cleared either way.
        if (shouldResumeTrunk) {
            val resumeStart = SystemClock.elapsedRealtime()
            resumeTrunkTracked()
            DhLog.L_LOGIC.i(TAG, "[ORCH] teardown step resumeTrunk cost=${SystemClock.elapsedRealtime() - resumeStart}ms")
        }
        DhLog.L_LOGIC.i(TAG, "[ORCH] teardown finish totalCost=${SystemClock.elapsedRealtime() - totalStart}ms")
    }

    /**
     * 生命周期停止时打断互动：记录用户退出并释放资源，本次不恢复主流。
     */
    fun abortForLifecycleStop() {
        DhLog.L_LOGIC.i(TAG, "[ORCH] abortForLifecycleStop")
        // Must come before teardown, which flushes the collector and sets it to null.
        techStatCollector?.markUserExit()
        // This teardown does not resume the trunk, and the flag stops the next IDLE teardown from
        // resuming it too, so trunkSuppressedByInteract stays true.
        suppressNextIdleResumeTrunk = true
        teardown(resumeTrunkOnExit = false)
    }

    /** 是否由本互动系统暂停了课堂主流。 */
    fun isTrunkSuppressedByInteract(): Boolean = trunkSuppressedByInteract

    /**
     * 主流被本互动暂停时补渲染一帧主流画面。
     */
    fun renderPausedTrunkFrame() {
        // Renders a trunk frame only while this object holds the trunk paused.
        if (!trunkSuppressedByInteract) return
        DhLog.L_LOGIC.i(TAG, "[ORCH] renderPausedTrunkFrame")
        renderTrunkFrame()
    }

    // The flag is set before the trunk is paused, so it matches the last pause or resume issued
    // here.
    private fun pauseTrunkTracked() {
        trunkSuppressedByInteract = true
        pauseTrunk()
    }

    // The flag is cleared before the trunk is resumed, keeping it matched with pauseTrunkTracked.
    private fun resumeTrunkTracked() {
        trunkSuppressedByInteract = false
        resumeTrunk()
    }

    /** 语音切片类型（114）：WS_CONNECTING 只挂兜底视频，直到切片播放才撤。 */
    private fun shouldKeepFallbackUntilSlice(): Boolean {
        // Without a current node the result is false, so the avatar warm-up path is taken.
        val node = coordinator.currentNode ?: return false
        return node.interactType == 114
    }

    /** ASR 全文到达：缓存后尝试发送 chat_start。 */
    private fun onAsrFullText(text: String) {
        // Text arriving after a server error is dropped and is not stored.
        if (serverErrorHolding) {
            DhLog.L_LOGIC.i(TAG, "[ORCH] onAsrFullText ignored: serverErrorHolding")
            return
        }
        val blank = text.isBlank()
        DhLog.L_LOGIC.i(
            TAG,
            "[ORCH] onAsrFullText blank=$blank textLength=${text.length}"
        )
        // Blank text is still stored, and a later chat_start sends it trimmed to an empty string.
        // A newer text replaces an older one.
        pendingAsrFullText = text
        trySendChatStart()
    }

    /**
     * 回退主流时的轻提示；提示失败只记日志。
     */
    private fun showFallbackToast() {
        // Any exception from showing the toast is caught and logged, so it does not reach the
        // state callback that called this.
        runCatching {
            ToastUtil.showToastText("老师开小差了")
        }.onFailure {
            DhLog.L_LOGIC.e(TAG, "[ORCH] showFallbackToast skipped: ${it.javaClass.simpleName}")
        }
    }

    // Coordinator callback for falling back to the trunk; it only shows the toast.
    override fun onFallbackToTrunk() {
        DhLog.L_LOGIC.i(TAG, "[ORCH] onFallbackToTrunk show toast")
        showFallbackToast()
    }

    /**
     * 处于 WAITING_RESULT 且已收到 ASR 全文时发送 chat_start，每轮只发一次。
     */
    private fun trySendChatStart() {
        // Called both from onWaitingResult and from onAsrFullText. Whichever runs second finds
        // both the state and the text ready, and sends.
        if (coordinator.currentState != DhInteractState.WAITING_RESULT) return
        if (chatStartSent) return
        val node = coordinator.currentNode ?: return
        val asrFullText = pendingAsrFullText
        if (asrFullText == null) {
            DhLog.L_LOGIC.i(TAG, "[ORCH] trySendChatStart skipped: asr_full_text not received yet")
            return
        }
        val trimmed = asrFullText.trim()
        DhLog.L_LOGIC.i(
            TAG,
            "[ORCH] trySendChatStart requestId=$requestId interactId=${node.interactId} " +
                "interactType=${node.interactType} sessionId=${dispatcher.currentSessionId()} " +
                "asrTextLength=${trimmed.length}"
        )
        // 发送失败时不置位 chatStartSent，后续调用可再次尝试。
        val sent = ws.sendChatStart(requestId, node.interactId, node.interactType, liveRoomId, lessonId, courseId, trimmed, dispatcher.currentSessionId())
        // A failed send leaves the flag clear, but nothing here retries it. A new attempt happens
        // only when onWaitingResult or onAsrFullText runs again.
        if (sent) {
            DhLog.L_LOGIC.i(TAG, "[ORCH] chat_start sent")
            chatStartSent = true
        } else {
            DhLog.L_LOGIC.e(TAG, "[ORCH] chat_start send failed: ws not connected")
        }
    }

    companion object {
        /**
         * Log tag used for every message in this class.
         */
        private const val TAG = "[gvh_android_airclass]"
        /** 录音音量监听间隔（ms）。 */
        private const val VAD_INTERVAL_MS = 100
        /** 录音倒计时每次 tick 的间隔。 */
        private const val COUNTDOWN_TICK_MS = 1_000L
        /** 提交态最短展示时长。 */
        private const val MIN_SUBMITTING_DISPLAY_MS = 1_000L
        /** 结果下发态最短展示时长，之后再播放切片。 */
        private const val MIN_RESULT_DISPATCH_DISPLAY_MS = 1_100L
    }
}
