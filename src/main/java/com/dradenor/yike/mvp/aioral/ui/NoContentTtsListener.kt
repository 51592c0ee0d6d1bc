/*
 * Listener for a local TTS prompt tied to rerecordStage. Spoken text is only logged, and both
 * completion and error post to the main handler and then call onFinished.
 */
package com.dradenor.yike.mvp.aioral.ui

import com.dradenor.yike.mvp.aioral.audio.AiOralLocalTtsPlayer
import com.dradenor.yike.mvp.aioral.model.AiOralStage

internal class NoContentTtsListener(
    private val rerecordStage: AiOralStage,
    private val activity: AiOralActivity,
    private val onFinished: () -> Unit
) : AiOralLocalTtsPlayer.Listener {
    /**
     * Only the text length is logged, and no subtitle is updated.
     */
    override fun onText(text: String) {
        AiOralActivity.UI_L.e("ai口述题ui", "[TTS] 没听清本地 TTS 文本忽略 textLength=${text.length}, stage=${rerecordStage.code}")
    }

    /**
     * Posting runs onFinished on the main thread, whatever thread the player reports from.
     */
    override fun onCompleted() {
        activity.mainHandler.post {
            AiOralActivity.UI_L.e("ai口述题ui", "[TTS] 没听清本地 TTS 完成 stage=${rerecordStage.code}")
            onFinished()
        }
    }

    /**
     * Errors continue exactly like completion.
     */
    override fun onError(message: String) {
        activity.mainHandler.post {
            AiOralActivity.UI_L.e("ai口述题ui", "[ERROR] 没听清本地 TTS 失败，按完成继续 message=$message, stage=${rerecordStage.code}")
            onFinished()
        }
    }
}
