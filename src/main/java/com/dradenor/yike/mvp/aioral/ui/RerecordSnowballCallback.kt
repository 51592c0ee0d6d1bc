/*
 * Snowball action callback that ignores which action arrived and sets the shared flag before
 * calling continueRecording, so the continuation sees the update.
 */
package com.dradenor.yike.mvp.aioral.ui

import com.dradenor.yike.mvp.aioral.snowball.AiOralSnowballAction
import kotlin.jvm.internal.Ref

internal class RerecordSnowballCallback(
    private val snowballReady: Ref.BooleanRef,
    private val continueRecording: () -> Unit
) : (AiOralSnowballAction) -> Unit {
    override fun invoke(action: AiOralSnowballAction) {
        snowballReady.element = true
        continueRecording()
    }
}
