package com.dradenor.yike.mvp.plugin.digitalhuman.coordinator

import com.dradenor.yike.mvp.plugin.digitalhuman.model.DhInteractNode

/** What moves the interaction on: signals, permission answers, the server's acks and the players' ends. */
sealed class DhEvent {
    data class SignalHit(val node: DhInteractNode) : DhEvent()
    object PermissionAlreadyGranted : DhEvent()
    object PermissionNeedsRequest : DhEvent()
    data class PermissionResult(val granted: Boolean) : DhEvent()
    object WsConnected : DhEvent()
    object WsFailed : DhEvent()
    object AsrStartAcked : DhEvent()
    object PromptAnimEnd : DhEvent()
    object CountdownEnter : DhEvent()
    object RecordingEnded : DhEvent()
    object AsrEndAcked : DhEvent()
    object ChatStartAcked : DhEvent()

    /** The server's answer is complete: whether its speech came through, and whether a slice matched. */
    data class ChatEnd(val ttsSuccess: Boolean, val segmentHit: Boolean) : DhEvent()
    object AvatarVideoEnded : DhEvent()
    object SliceVideoEnded : DhEvent()
    object SlicePlayFailed : DhEvent()
    object FallbackComplete : DhEvent()
    object Abort : DhEvent()
}
