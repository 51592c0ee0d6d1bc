/*
 * Builds the digital-human interaction stack for a live room and returns it as a
 * DhInteractOrchestrator. The assemble path first preloads the fallback video, then adds an
 * interaction band and a flower overlay to the room container. It chains the paced avatar renderer
 * into the TTS audio consumer and the dispatcher, and adds a websocket client, a recorder bridge
 * and a slice-seek controller whose seek reaches the trunk player through ControllerProvider. The
 * avatar renderer is wrapped so its PCM is paced and its SDK callbacks pass through a bridge
 * listener. Three lambdas handed to the orchestrator drive the trunk player, and each does nothing
 * when the service lookup returns null.
 */
package com.dradenor.yike.mvp.plugin.digitalhuman.orchestrator

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.homework.base.AppInitializer
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading
import com.dradenor.yike.mvp.plugin.digitalhuman.DhLog
import com.dradenor.yike.mvp.plugin.digitalhuman.audio.AudioRecorderBridge
import com.dradenor.yike.mvp.plugin.digitalhuman.audio.HandlerTimerScheduler
import com.dradenor.yike.mvp.plugin.digitalhuman.audio.NoOpPcmPlaybackSink
import com.dradenor.yike.mvp.plugin.digitalhuman.audio.PassthroughPcmTtsDecoder
import com.dradenor.yike.mvp.plugin.digitalhuman.audio.PcmChunkPacer
import com.dradenor.yike.mvp.plugin.digitalhuman.audio.StreamSdkAudioRecorder
import com.dradenor.yike.mvp.plugin.digitalhuman.audio.TtsAudioConsumer
import com.dradenor.yike.mvp.plugin.digitalhuman.avatar.AvatarSourcePreference
import com.dradenor.yike.mvp.plugin.digitalhuman.coordinator.DhEvent
import com.dradenor.yike.mvp.plugin.digitalhuman.coordinator.DhInteractDispatcher
import com.dradenor.yike.mvp.plugin.digitalhuman.coordinator.InteractCoordinator
import com.dradenor.yike.mvp.plugin.digitalhuman.coordinator.SliceSeekController
import com.dradenor.yike.mvp.plugin.digitalhuman.model.DigitalHumanConfig
import com.dradenor.yike.mvp.plugin.digitalhuman.nlog.DhInteractStat
import com.dradenor.yike.mvp.plugin.digitalhuman.security.DhTokenCipher
import com.dradenor.yike.mvp.plugin.digitalhuman.view.DigitalHumanInteractContainerView
import com.dradenor.yike.mvp.plugin.digitalhuman.view.overlay.FlowerVapController
import com.dradenor.yike.mvp.plugin.digitalhuman.view.overlay.FlowerVapOverlayHelper
import com.dradenor.yike.mvp.plugin.digitalhuman.ws.ClassAiWsClient
import com.dradenor.yike.mvp.plugin.digitalhuman.ws.LcsNativeTransport
import com.dradenor.yike.mvp.plugin.player.IPlayControllerComponentService
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter
import com.dradenor.yike.virtualhuman.avatar.AvatarConfig
import com.dradenor.yike.virtualhuman.avatar.AvatarListener
import com.dradenor.yike.virtualhuman.avatar.AvatarRenderer
import com.dradenor.yike.virtualhuman.avatar.PriteRiaTencentAvatarRenderer
import app.config2.LiveCommonHelper
import controller.ControllerProvider
import app.stat.StatReporter
import java.security.MessageDigest

/**
 * 数字人交互装配：创建交互容器、小红花动画、数字人渲染、音频、切片 seek 与 ws 客户端，
 * 并组装成 [DhInteractOrchestrator]。
 */
object DhInteractAssembler {
    /**
     * Log tag; it is also passed to PcmChunkPacer as its first argument.
     */
    private const val TAG = "DhInteractAssembler"

    /** 底部交互容器高度（dp）。 */
    private const val BAND_HEIGHT_DP = 115

    /** 测试小红花按钮距容器右/上边界的间距（dp）。 */
    private const val BUTTON_MARGIN_DP = 12

    /** 使用默认的 [DhTokenLoader] 装配。 */
    @JvmStatic
    fun assemble(
        context: Context,
        roomContainer: ViewGroup,
        avatarContainer: ViewGroup,
        selfAvatarContainer: ViewGroup?,
        coordinator: InteractCoordinator,
        config: DigitalHumanConfig,
        presenter: MvpVideoPlayerPresenter,
        liveRoomId: Long,
        lessonId: Long,
        courseId: Long,
        showFlowerTestButton: Boolean = false,
    ): DhInteractOrchestrator = assemble(
        context, roomContainer, avatarContainer, selfAvatarContainer, coordinator, config, presenter,
        liveRoomId, lessonId, courseId, showFlowerTestButton, DhTokenLoader(),
    )

    /**
     * @param roomContainer 直播间主容器（数字人交互容器、小红花 overlay、测试按钮挂在这里）
     * @param avatarContainer 数字人画面容器
     * @param selfAvatarContainer 学生自身形象容器，作为小红花动画的目标视图
     * @param showFlowerTestButton 是否在右上角加测试小红花触发按钮
     * @param tokenLoader 拉取 token 的入口
     */
    @JvmStatic
    fun assemble(
        context: Context,
        roomContainer: ViewGroup,
        avatarContainer: ViewGroup,
        selfAvatarContainer: ViewGroup?,
        coordinator: InteractCoordinator,
        config: DigitalHumanConfig,
        presenter: MvpVideoPlayerPresenter,
        liveRoomId: Long,
        lessonId: Long,
        courseId: Long,
        showFlowerTestButton: Boolean = false,
        tokenLoader: DhTokenProvider,
    ): DhInteractOrchestrator {
        // 预取兜底视频
        FallbackVideoPreloader.preload(context, config.fallbackVideo)
        // The band is added to roomContainer before the flower overlay and the optional test
        // button, using the FrameLayout params built by bottomBandParams.
        val interactContainer = DigitalHumanInteractContainerView(context)
        roomContainer.addView(interactContainer, bottomBandParams(context))
        // 小红花 overlay：目标视图通过 lambda 取 selfAvatarContainer
        val flowerView = FlowerVapOverlayHelper.attachAndBind(context, roomContainer) { selfAvatarContainer }
        // The lambda reports the DhInteractStat.KHK_001 stat; FlowerVapController decides when to
        // call it.
        val flowerController = FlowerVapController(flowerView) {
            StatReporter.track(DhInteractStat.KHK_001)
        }

        // The test button is created only when the flag is set, and it is anchored at the top end
        // of roomContainer.
        if (showFlowerTestButton) {
            val testButton = buildFlowerTestButton(context) {
                // The click submits "red_flower" with a null second argument to the same
                // controller the dispatcher receives, so it exercises the real animation path.
                flowerController.submit("red_flower", null)
            }
            roomContainer.addView(testButton, flowerTestButtonParams(context))
        }
        // The paced wrapper is given both to the audio consumer and to the orchestrator, so any
        // PCM the consumer forwards enters the pacer rather than the SDK renderer directly.
        val avatarRenderer = createPacedAvatar(context)
        val audioConsumer = TtsAudioConsumer(PassthroughPcmTtsDecoder(), NoOpPcmPlaybackSink(), avatarRenderer)
        // The dispatcher shares the coordinator, the audio consumer and the flower controller with
        // the rest of the graph.
        val dispatcher = DhInteractDispatcher(coordinator, audioConsumer, flowerController)
        val wsClient = ClassAiWsClient(LcsNativeTransport())
        val audioRecorder = StreamSdkAudioRecorder(presenter)
        // The same scheduler instance goes to the recorder bridge and to the orchestrator.
        val timerScheduler = HandlerTimerScheduler()
        val audioBridge = AudioRecorderBridge(audioRecorder, timerScheduler)
        // 切片 seek 控制器：segmentId 从 TeachingPreloading 缓存解析起点，seek 落到主干播放器
        val sliceController = SliceSeekController(
            { segmentId ->
                resolveSegmentStart(courseId, lessonId, segmentId)
                    .also { DhLog.L_LOGIC.i(TAG, "[SLICE] resolve segmentId=$segmentId -> startMs=$it") }
            },
            { positionMs ->
                val service = queryTrunkPlayer()
                // When no trunk player service is found, the seek is skipped and only this log
                // line records it.
                DhLog.L_LOGIC.i(TAG, "[SLICE] seekTo positionMs=$positionMs trunkPlayerNull=${service == null}")
                service?.seekTo(positionMs)
            },
            { coordinator.dispatch(DhEvent.SliceVideoEnded) },
            {
                // The resolver lambda returns null on a cache miss; this fallback turns that
                // outcome into a SlicePlayFailed event for the coordinator.
                DhLog.L_LOGIC.i(TAG, "[SLICE] onFallback 未命中→SlicePlayFailed")
                coordinator.dispatch(DhEvent.SlicePlayFailed)
            },
        )
        // When no avatar source resolves, the orchestrator receives a null AvatarConfig.
        val avatarSource = AvatarSourcePreference.resolve(config)
        val avatarConfig = if (avatarSource != null) {
            // accessToken 按 appKey 解密，解密失败时沿用原值
            val accessToken = config.accessToken?.let { DhTokenCipher.decrypt(it, config.appKey ?: "") ?: it }
            // A null appKey becomes an empty string here, the same substitution used for
            // decryption; a null accessToken stays null.
            AvatarConfig(config.appKey ?: "", avatarSource, buildTencentUserId(), accessToken)
        } else {
            null
        }
        return DhInteractOrchestrator(
            coordinator,
            dispatcher,
            wsClient,
            audioBridge,
            audioRecorder,
            audioConsumer,
            avatarRenderer,
            interactContainer,
            avatarContainer,
            sliceController,
            avatarConfig,
            config.background,
            config.fallbackVideo,
            tokenLoader,
            timerScheduler,
            liveRoomId,
            lessonId,
            courseId,
            // 静音并暂停主干播放器
            {
                // Mute runs before pause here, and the resume lambda reverses the order, so
                // unmuting is the last step on the way back.
                val service = queryTrunkPlayer()
                if (service != null) {
                    service.muteAudio(true)
                    service.pause(false)
                }
            },
            // 恢复主干播放器并取消静音
            {
                // The service is looked up again on each call rather than cached, so a player
                // registered after assembly is still found.
                val service = queryTrunkPlayer()
                if (service != null) {
                    service.resume()
                    service.muteAudio(false)
                }
            },
            // 主干播放器 seek 到当前位置
            {
                val service = queryTrunkPlayer()
                if (service != null) {
                    // Seeks the trunk player to its own current position, with the Int position
                    // widened to Long for seekTo.
                    service.seekTo(service.getCurrentPosition().toLong())
                }
            },
        )
    }

    /** 底部 band：贴容器底、宽度撑满、高度 [BAND_HEIGHT_DP]。 */
    private fun bottomBandParams(context: Context): FrameLayout.LayoutParams {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 115 dp at density 2.75
        // gives 316.25 + 0.5 = 316.75, which becomes 316 px.
        val heightPx = (BAND_HEIGHT_DP * density + 0.5f).toInt()
        return FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            heightPx,
        ).apply { gravity = Gravity.BOTTOM }
    }

    /** 构造测试小红花按钮，点击时调用 [onClick]。 */
    private fun buildFlowerTestButton(context: Context, onClick: () -> Unit): TextView =
        TextView(context).apply {
            text = "测试小红花"
            // Colors are ARGB; the literals exceed Int.MAX_VALUE as Long, so toInt() is needed to
            // get the packed color Int.
            setTextColor(0xFFFFFFFF.toInt())
            // Alpha 0x99 is 153 of 255, about 60% opaque black behind the white text.
            setBackgroundColor(0x99000000.toInt())
            val padH = dp(context, 12)
            val padV = dp(context, 6)
            setPadding(padH, padV, padH, padV)
            setOnClickListener { onClick() }
        }

    private fun flowerTestButtonParams(context: Context): FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            // Gravity.END puts the button at the top-right corner in a left-to-right layout.
            gravity = Gravity.TOP or Gravity.END
            rightMargin = dp(context, BUTTON_MARGIN_DP)
            topMargin = dp(context, BUTTON_MARGIN_DP)
        }

    /**
     * Rounds the same way as bottomBandParams: 12 dp at density 2.0 gives 24.5, which becomes 24
     * px.
     */
    private fun dp(context: Context, value: Int): Int {
        val density = context.resources.displayMetrics.density
        return (value * density + 0.5f).toInt()
    }

    /** 数字人的 userId：两段标识拼接后取 MD5 十六进制串。 */
    private fun buildTencentUserId(): String =
        MessageDigest.getInstance("MD5")
            .digest("${AppInitializer.getClientId()}${LiveCommonHelper.getInstance().getUid()}".toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    /** 从 [ControllerProvider] 取主干播放器服务，可能为 null。 */
    private fun queryTrunkPlayer(): IPlayControllerComponentService? =
        ControllerProvider.getInstance().findServiceByInterface(IPlayControllerComponentService::class.java)

    /**
     * 从 PreloadingCache 缓存的 TeachingPreloading 中查 segmentId 对应切片的起点 startTime；
     * 未命中返回 null 并打日志。
     */
    private fun resolveSegmentStart(courseId: Long, lessonId: Long, segmentId: String?): Long? {
        // A null cache entry yields null, but a cached value of another type makes the cast throw
        // ClassCastException.
        val cached = PreloadingCache.getInstance().getValueForce(courseId, lessonId) as TeachingPreloading?
        val seq = cached?.playVideoRules?.segmentsSeq
        // When segment ids repeat, the first matching entry in segmentsSeq wins.
        val ms = seq?.firstOrNull { it.segmentId == segmentId }?.startTime
        // The miss log lists every cached id; seqSize=-1 means there was no segment sequence at
        // all.
        if (ms == null) {
            DhLog.L_LOGIC.i(
                TAG,
                "[SLICE] resolve MISS segmentId=$segmentId cacheNull=${cached == null} seqSize=${seq?.size ?: -1} " +
                    "ids=${seq?.joinToString { it.segmentId } ?: "n/a"}",
            )
        }
        return ms
    }

    /**
     * 包 PriteRiaTencentAvatarRenderer：PCM 经 [PcmChunkPacer] 匀速喂入内层 renderer；
     * 内层的 SDK 回调通过桥接 listener 转发给外部设置的 listener。
     * 设置 listener、init、attachInto 时都会重新挂上桥接 listener。
     */
    private fun createPacedAvatar(context: Context): AvatarRenderer {
        // Every AvatarRenderer member the wrapper below does not override is delegated to this SDK
        // renderer.
        val guardRenderer = PriteRiaTencentAvatarRenderer(context)
        // The pacer invokes this callback per chunk, passing the last flag through to the inner
        // renderer's feedAudio.
        val audioPacer = PcmChunkPacer(TAG, "avatar") { ch, last ->
            guardRenderer.feedAudio(ch, last)
        }
        // This captured variable is shared by the bridge and the wrapper's listener property; it
        // starts null.
        var orchestratorListener: AvatarListener? = null
        val sdkListenerBridge = object : AvatarListener {
            // Each bridge method forwards to the current listener, or returns Unit when none is
            // set, so callbacks arriving before a listener is assigned are dropped.
            override fun onRenderFirstFrame() = orchestratorListener?.onRenderFirstFrame() ?: Unit
            override fun onSpeechPlayFinished() = orchestratorListener?.onSpeechPlayFinished() ?: Unit
            override fun onSpeechPlayTimeout() = orchestratorListener?.onSpeechPlayTimeout() ?: Unit
            override fun onSpeakStatus(status: String) = orchestratorListener?.onSpeakStatus(status) ?: Unit
            override fun onError(code: Int, message: String) = orchestratorListener?.onError(code, message) ?: Unit
            override fun onRenderStarted() = orchestratorListener?.onRenderStarted() ?: Unit
            override fun onRenderFinished() = orchestratorListener?.onRenderFinished() ?: Unit
        }
        // The bridge is bound once at construction, so SDK callbacks already route through it
        // before any listener is set.
        bindSdkListener(guardRenderer, sdkListenerBridge)
        return object : AvatarRenderer by guardRenderer {
            override var listener: AvatarListener?
                get() = orchestratorListener
                set(value) {
                    // The new value is stored before rebinding, so the bridge reads the new
                    // listener as soon as it is reattached.
                    orchestratorListener = value
                    bindSdkListener(guardRenderer, sdkListenerBridge)
                }
            override fun init(config: AvatarConfig) {
                // The bridge is rebound before init, so callbacks raised during SDK initialisation
                // still reach it.
                bindSdkListener(guardRenderer, sdkListenerBridge)
                guardRenderer.init(config)
            }
            override fun attachInto(parent: ViewGroup) {
                bindSdkListener(guardRenderer, sdkListenerBridge)
                guardRenderer.attachInto(parent)
            }
            override fun feedAudio(pcm: ByteArray, isFinal: Boolean) {
                // Audio is queued on the pacer instead of being fed directly; the pacer then calls
                // guardRenderer.feedAudio at its own rate.
                audioPacer.enqueue(pcm, isFinal)
            }
            override fun release() {
                // The pacer is released first, then the inner renderer.
                audioPacer.release()
                guardRenderer.release()
            }
        }
    }

    private fun bindSdkListener(renderer: PriteRiaTencentAvatarRenderer, listener: AvatarListener) {
        // Assigning the listener replaces whatever listener the inner renderer held before.
        renderer.listener = listener
    }
}
