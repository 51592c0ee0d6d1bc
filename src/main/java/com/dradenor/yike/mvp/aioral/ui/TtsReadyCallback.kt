/*
 * Sets the shared TTS readiness flag, then calls continueRecording so that it sees the updated
 * flag.
 */
package com.dradenor.yike.mvp.aioral.ui

import kotlin.jvm.internal.Ref

internal class TtsReadyCallback(
    private val ttsReady: Ref.BooleanRef,
    private val continueRecording: () -> Unit
) : () -> Unit {
    override fun invoke() {
        ttsReady.element = true
        continueRecording()
    }
}
