package com.dradenor.yike.mvp.plugin.digitalhuman

import android.util.Base64
import com.dradenor.yike.mvp.plugin.digitalhuman.audio.NoOpPcmPlaybackSink
import com.dradenor.yike.mvp.plugin.digitalhuman.audio.PassthroughPcmTtsDecoder
import com.dradenor.yike.mvp.plugin.digitalhuman.audio.TtsAudioConsumer
import com.dradenor.yike.mvp.plugin.digitalhuman.coordinator.DhEvent
import com.dradenor.yike.mvp.plugin.digitalhuman.coordinator.DhInteractDispatcher
import com.dradenor.yike.mvp.plugin.digitalhuman.coordinator.DhInteractState
import com.dradenor.yike.mvp.plugin.digitalhuman.coordinator.InteractCoordinator
import com.dradenor.yike.mvp.plugin.digitalhuman.model.DhInteractNode
import com.dradenor.yike.mvp.plugin.digitalhuman.ws.WsServerMessage
import com.dradenor.yike.virtualhuman.avatar.NoOpAvatarRenderer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The class-AI server's texts, read and handed to the interaction's state machine. */
@RunWith(RobolectricTestRunner::class)
class DhInteractDispatcherTest {
    private val coordinator = InteractCoordinator()
    private val tts = TtsAudioConsumer(PassthroughPcmTtsDecoder(), NoOpPcmPlaybackSink(), NoOpAvatarRenderer())
    private val dispatcher = DhInteractDispatcher(coordinator, tts)

    private fun server(json: String) = dispatcher.onMessage(WsServerMessage.parse(json))

    @Test
    fun aSpokenAnswerRoundLoopsWhileTheServerKeepsTheTalkGoing() {
        coordinator.handleSignalHit(DhInteractNode("i1", 113, 20_000L), { true }, { })
        assertEquals(DhInteractState.WS_CONNECTING, coordinator.currentState)
        dispatcher.onConnected("c1")
        server("""{"type":"asr_start_ack","request_id":"r1","provider":"p"}""")
        assertEquals(DhInteractState.IDLE_RECORDING_PROMPT, coordinator.currentState)
        coordinator.dispatch(DhEvent.PromptAnimEnd)
        coordinator.dispatch(DhEvent.RecordingEnded)
        server("""{"type":"asr_end_ack","request_id":"r1"}""")
        server("""{"type":"chat_start_ack","request_id":"r1"}""")
        server("""{"type":"session_info","request_id":"r1","session_id":"s9"}""")
        assertEquals("s9", dispatcher.currentSessionId())
        server("""{"type":"chat_text","request_id":"r1","custom_type":"audio_info","audio_id":"a1","has_audio":true}""")
        server("""{"type":"chat_text","request_id":"r1","custom_type":"control","control":{"type":"multi_round_state","continue":true,"end":false}}""")
        val pcm = Base64.encodeToString(ByteArray(320), Base64.NO_WRAP)
        server("""{"type":"tts_binary","request_id":"r1","audio_id":"a1","finished":true,"payload":"$pcm"}""")
        server("""{"type":"chat_end","request_id":"r1"}""")
        assertEquals(DhInteractState.AVATAR_PLAYING, coordinator.currentState)

        // The avatar's end goes back to listening, as the server asked for another round.
        dispatcher.onSpeechPlayFinished()
        assertEquals(DhInteractState.ASR_STARTING, coordinator.currentState)
    }

    @Test
    fun anAnswerWithoutSpeechOrAnUnknownTextFallsBackToTheTrunk() {
        coordinator.handleSignalHit(DhInteractNode("i2", 112, 20_000L), { true }, { })
        dispatcher.onConnected("c1")
        server("""{"type":"asr_start_ack","request_id":"r2"}""")
        server("not json")
        assertEquals(DhInteractState.IDLE_RECORDING_PROMPT, coordinator.currentState)
        coordinator.dispatch(DhEvent.PromptAnimEnd)
        coordinator.dispatch(DhEvent.RecordingEnded)
        server("""{"type":"asr_end_ack","request_id":"r2"}""")
        server("""{"type":"chat_start_ack","request_id":"r2"}""")
        // No audio_info and no tts frames: the answer can't be spoken.
        server("""{"type":"chat_end","request_id":"r2"}""")
        assertEquals(DhInteractState.FALLBACK_TO_TRUNK, coordinator.currentState)
    }
}
