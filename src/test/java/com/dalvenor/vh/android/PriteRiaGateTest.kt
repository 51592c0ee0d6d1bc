package com.dalvenor.vh.android

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The gate's own decisions in front of the avatar core (a native library that a JVM can't load):
 * host-view lifecycle, the not-ready code, the microphone permission, background release.
 */
@RunWith(RobolectricTestRunner::class)
class PriteRiaGateTest {
    private val events = mutableListOf<String>()

    private fun gate(accessToken: String? = null) = PriteRiaGate(
        RuntimeEnvironment.getApplication(),
        PriteRiaConfig(appKey = "app", source = PriteRiaSource.Project("p1"), userId = "u1", accessToken = accessToken),
    ).also {
        it.delegate = object : PriteRiaGateDelegate {
            override fun onHostViewDidAttach(gate: PriteRiaGate, view: View) { events += "attach" }
            override fun onHostViewDidMove(gate: PriteRiaGate, from: View?, to: View) { events += "move" }
            override fun onHostViewDidDetach(gate: PriteRiaGate, from: View?) { events += "detach" }
            override fun onSessionError(gate: PriteRiaGate, code: Int, message: String) { events += "error $code" }
            override fun onBackgroundSuspended(gate: PriteRiaGate, elapsedBackgroundSec: Int) { events += "suspended" }
            override fun onBackgroundReleasedDueToTimeout(gate: PriteRiaGate, thresholdSec: Int, elapsedSec: Int) {
                events += "released after $thresholdSec"
            }
        }
    }

    @Test
    fun aSessionNeedsAHostViewWhichTheGateReportsAsAttachedMovedAndDetached() {
        val gate = gate()
        gate.start()
        assertEquals(PriteRiaGateState.FAILED, gate.state)
        val app = RuntimeEnvironment.getApplication()
        val first = View(app)
        val second = View(app)
        gate.attach(first)
        assertEquals(PriteRiaGateState.ATTACHED, gate.state)
        gate.attach(second)
        gate.detach()
        assertEquals(PriteRiaGateState.STOPPED, gate.state)
        assertNull(gate.attachedView)
        assertEquals(listOf("error 105", "attach", "move", "detach"), events)
    }

    @Test
    fun commandsBeforeTheSessionRunsAnswerNotReady() {
        val gate = gate()
        gate.attach(View(RuntimeEnvironment.getApplication()))
        assertEquals(105, gate.sendText("你好"))
        assertEquals(105, gate.sendStreamText("你好", true))
        assertEquals(105, gate.interrupt())
        assertEquals(105, gate.resetSession())
        assertEquals(105, gate.sendAudio(ByteArray(640), false))
        assertEquals(105, gate.sendAudioParts(arrayOf(ByteArray(640)), true))
    }

    @Test
    fun theMicrophoneRequestAnswersItsOwnRequestCodeOnly() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val answers = mutableListOf<Boolean>()
        PriteRiaGate.requestMicrophonePermission(activity) { answers += it }
        assertEquals(PriteRiaGate.REQUEST_CODE_MICROPHONE, shadowOf(activity).lastRequestedPermission.requestCode)
        assertFalse(PriteRiaGate.onRequestPermissionsResult(1, intArrayOf(PackageManager.PERMISSION_GRANTED)))
        assertTrue(PriteRiaGate.onRequestPermissionsResult(PriteRiaGate.REQUEST_CODE_MICROPHONE, intArrayOf()))
        assertEquals(listOf(false), answers)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        PriteRiaGate.requestMicrophonePermission(activity) { answers += it }
        assertEquals(listOf(false, true), answers)
    }

    @Test
    fun aGateLeftInTheBackgroundPastTheClampedThresholdIsReleasedAndResumesCold() {
        val gate = gate()
        gate.attach(View(RuntimeEnvironment.getApplication()))
        gate.backgroundReleaseThresholdSec = 0
        gate.suspend()
        gate.suspend()
        assertTrue(gate.isPlaybackSuspended)
        // No core session to bring back.
        assertEquals(PriteRiaResumeOutcome.FAILED, gate.resume())

        gate.suspend()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertEquals(PriteRiaGateState.ATTACHED, gate.state)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(PriteRiaGateState.RELEASED, gate.state)
        assertTrue(gate.releasedDueToBackgroundTimeout)
        assertEquals(PriteRiaResumeOutcome.COLD, gate.resume())
        assertEquals(listOf("attach", "suspended", "suspended", "released after 2"), events)
    }
}
