package com.dradenor.yike.virtualhuman.avatar

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 数字人渲染（第三方数字人 SDK 的形象）。SDK 不在本工程里：这里画一块纯色占位视图代替数字人画面，
 * 音频按块收下，最后一块到达即视为播报完成；渲染状态照常回调给 listener。
 */
class PriteRiaTencentAvatarRenderer(private val context: Context) : AvatarRenderer {
    override var listener: AvatarListener? = null

    private var config: AvatarConfig? = null
    private var view: View? = null
    private var receivedBytes = 0L

    override fun init(config: AvatarConfig) {
        this.config = config
        if (config.appKey.isEmpty()) {
            listener?.onError(-1, "empty appKey")
            return
        }
        listener?.onRenderStarted()
    }

    override fun attachInto(parent: ViewGroup) {
        val placeholder = view ?: View(context).apply { setBackgroundColor(Color.parseColor("#FFB74D")) }
        (placeholder.parent as? ViewGroup)?.removeView(placeholder)
        parent.addView(
            placeholder,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        if (view == null) {
            view = placeholder
            listener?.onRenderFirstFrame()
        }
    }

    override fun feedAudio(pcm: ByteArray, isFinal: Boolean) {
        if (config == null) {
            listener?.onError(-2, "feedAudio before init")
            return
        }
        if (receivedBytes == 0L && pcm.isNotEmpty()) {
            listener?.onSpeakStatus("start")
        }
        receivedBytes += pcm.size
        if (isFinal) {
            receivedBytes = 0L
            listener?.onSpeakStatus("end")
            listener?.onSpeechPlayFinished()
        }
    }

    override fun release() {
        view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        view = null
        config = null
        listener?.onRenderFinished()
    }
}
