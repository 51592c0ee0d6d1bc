package com.dradenor.yike.virtualhuman.avatar

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dalvenor.vh.android.PriteRiaConfig
import com.dalvenor.vh.android.PriteRiaGate
import com.dalvenor.vh.android.PriteRiaGateDelegate
import com.dalvenor.vh.android.PriteRiaRenderDidStartReason
import com.dalvenor.vh.android.PriteRiaSource

/**
 * 数字人渲染层的 PriteRia 实现：配置换成 PriteRia 的配置，画面挂在交入的容器里，音频交给 PriteRia 播报，
 * PriteRia 的回调转给 [listener]。
 */
class PriteRiaTencentAvatarRenderer(private val context: Context) : AvatarRenderer {
    override var listener: AvatarListener? = null

    private var gate: PriteRiaGate? = null
    private var hostView: FrameLayout? = null

    private val delegate = object : PriteRiaGateDelegate {
        override fun onRenderDidStart(gate: PriteRiaGate, reason: PriteRiaRenderDidStartReason) {
            listener?.onRenderStarted()
            if (reason == PriteRiaRenderDidStartReason.COLD_START) {
                listener?.onRenderFirstFrame()
            }
        }

        override fun onRenderDidFinish(gate: PriteRiaGate) {
            listener?.onRenderFinished()
        }

        override fun onSessionError(gate: PriteRiaGate, code: Int, message: String) {
            listener?.onError(code, message)
        }

        override fun onSpeakStatus(gate: PriteRiaGate, status: String, isStartSpeak: Int, isFinalSpeak: Int) {
            listener?.onSpeakStatus(status)
        }

        override fun onSpeechPlayFinished(gate: PriteRiaGate) {
            listener?.onSpeechPlayFinished()
        }

        override fun onSpeechPlayTimeout(gate: PriteRiaGate) {
            listener?.onSpeechPlayTimeout()
        }
    }

    override fun init(config: AvatarConfig) {
        release()
        val source = when (val s = config.source) {
            is AvatarSource.Asset -> PriteRiaSource.Asset(s.assetKey)
            is AvatarSource.Project -> PriteRiaSource.Project(s.projectId)
        }
        gate = PriteRiaGate(
            context,
            PriteRiaConfig(appKey = config.appKey, source = source, userId = config.userId, accessToken = config.accessToken)
        ).also { it.delegate = delegate }
    }

    override fun attachInto(parent: ViewGroup) {
        val g = gate ?: run {
            listener?.onError(-1, "attachInto before init")
            return
        }
        val view = hostView ?: FrameLayout(context).also { hostView = it }
        (view.parent as? ViewGroup)?.removeView(view)
        parent.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        g.attachAndStart(view)
    }

    override fun feedAudio(pcm: ByteArray, isFinal: Boolean) {
        val g = gate ?: run {
            listener?.onError(-2, "feedAudio before init")
            return
        }
        g.sendAudio(pcm, isFinal)
    }

    override fun release() {
        gate?.let {
            it.stop()
            it.releaseGate()
        }
        gate = null
        hostView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        hostView = null
    }
}
