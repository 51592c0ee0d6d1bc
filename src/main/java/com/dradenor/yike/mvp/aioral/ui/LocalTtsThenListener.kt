/*
 * Adapts local TTS events to a continuation: text goes straight to onTextCallback, while
 * completion and error both post to the main handler, log with logName and key, then run next.
 */
package com.dradenor.yike.mvp.aioral.ui

import com.dradenor.yike.mvp.aioral.audio.AiOralLocalTtsPlayer

internal class LocalTtsThenListener(
    private val onTextCallback: (String) -> Unit,
    private val activity: AiOralActivity,
    private val logName: String,
    private val key: String,
    private val next: () -> Unit
) : AiOralLocalTtsPlayer.Listener {
    override fun onText(text: String) {
        onTextCallback(text)
    }

    override fun onCompleted() {
        activity.mainHandler.post {
            AiOralActivity.UI_L.e("ai口述题ui", "[TTS] $logName TTS 完成 key=$key")
            next()
        }
    }

    /**
     * An error still runs next, so a TTS failure does not block the following step.
     */
    override fun onError(message: String) {
        activity.mainHandler.post {
            AiOralActivity.UI_L.e("ai口述题ui", "[ERROR] $logName TTS 失败，按完成继续 key=$key, message=$message")
            next()
        }
    }
}
