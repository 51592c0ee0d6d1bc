package com.dradenor.yike.mvp.plugin.digitalhuman.coordinator

/** Told by [InteractCoordinator] of every state change, and when a round gives up and goes back to the trunk video. */
interface DhStateListener {
    fun onStateChanged(from: DhInteractState, to: DhInteractState)

    fun onFallbackToTrunk() {}
}
