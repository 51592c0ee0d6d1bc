package com.dradenor.yike.mvp.plugin.digitalhuman

import com.dradenor.yike.mvp.plugin.digitalhuman.coordinator.DhEvent
import com.dradenor.yike.mvp.plugin.digitalhuman.coordinator.DhInteractState
import com.dradenor.yike.mvp.plugin.digitalhuman.coordinator.DhStateListener
import com.dradenor.yike.mvp.plugin.digitalhuman.coordinator.InteractCoordinator
import com.dradenor.yike.mvp.plugin.digitalhuman.model.DhInteractNode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The interaction's state machine: the permission fork, falling back to the trunk, and the replayed signal. */
@RunWith(RobolectricTestRunner::class)
class InteractCoordinatorTest {
    private val coordinator = InteractCoordinator()
    private val seen = mutableListOf<DhInteractState>()
    private var fallbacks = 0

    init {
        coordinator.addListener(object : DhStateListener {
            override fun onStateChanged(from: DhInteractState, to: DhInteractState) {
                seen += to
            }

            override fun onFallbackToTrunk() {
                fallbacks++
            }
        })
    }

    @Test
    fun aRoundAsksForTheMicFallsBackOnFailureAndIgnoresItsOwnReplayedSignal() {
        val node = DhInteractNode("i1", 114, 10_000L)
        var answer: ((Boolean) -> Unit)? = null
        coordinator.handleSignalHit(node, { false }) { answer = it }
        assertEquals(listOf(DhInteractState.NODE_HIT, DhInteractState.PERMISSION_CHECK, DhInteractState.PERMISSION_DIALOG), seen)
        answer!!(true)
        assertEquals(DhInteractState.WS_CONNECTING, coordinator.currentState)

        // A failed connection ends the round and tells the trunk to go on.
        coordinator.dispatch(DhEvent.WsFailed)
        assertEquals(DhInteractState.IDLE, coordinator.currentState)
        assertEquals(1, fallbacks)

        // The trunk, resumed, sends the same node's signal again: swallowed once.
        coordinator.handleSignalHit(node, { true }, { })
        assertEquals(DhInteractState.IDLE, coordinator.currentState)
        coordinator.handleSignalHit(node, { true }, { })
        assertEquals(DhInteractState.WS_CONNECTING, coordinator.currentState)
    }

    @Test
    fun aDeniedMicEndsTheRoundWithoutFallback() {
        coordinator.handleSignalHit(DhInteractNode("i2", 112, 10_000L), { false }) { it(false) }
        assertEquals(DhInteractState.IDLE, coordinator.currentState)
        assertEquals(0, fallbacks)
    }
}
