package com.dradenor.yike.mvp.plugin.digitalhuman.coordinator

/** The states of one digital-human interaction, from the signal hit to the result played. */
enum class DhInteractState {
    IDLE,
    NODE_HIT,
    PERMISSION_CHECK,
    PERMISSION_DIALOG,
    WS_CONNECTING,
    ASR_STARTING,
    IDLE_RECORDING_PROMPT,
    RECORDING,
    RECORDING_COUNTDOWN_10S,
    RECORDING_ENDED,
    WAITING_RESULT,
    RESULT_DISPATCH,
    AVATAR_PLAYING,
    SLICE_PLAYING,
    FALLBACK_TO_TRUNK,
}
