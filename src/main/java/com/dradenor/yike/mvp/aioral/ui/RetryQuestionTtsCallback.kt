/*
 * Deferred action that asks the activity to retry question TTS with the request captured at
 * construction.
 */
package com.dradenor.yike.mvp.aioral.ui

import com.dradenor.yike.mvp.aioral.audio.AiOralQuestionTtsRequest

internal class RetryQuestionTtsCallback(
    private val activity: AiOralActivity,
    private val request: AiOralQuestionTtsRequest
) : () -> Unit {
    override fun invoke() {
        activity.retryQuestionTts(request)
    }
}
