package com.dradenor.yike.mvp.aioral

import com.baidu.homework.base.BaseApplication
import com.baidu.homework.base.ServerHostConfig
import com.dradenor.yike.mvp.aioral.api.AiOralVoiceChatRequest
import com.dradenor.yike.mvp.aioral.audio.AiOralLiveVoiceChatStream
import com.dradenor.yike.mvp.aioral.audio.AiOralVoiceChatEvent
import com.dradenor.yike.mvp.aioral.audio.AiOralVoiceChatTerminal
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ClassAiServer

/** The oral exam's voicechat stream: the request it posts, the events it reads, where it stops. */
@RunWith(RobolectricTestRunner::class)
class AiOralLiveVoiceChatStreamTest {
    private val server = ClassAiServer()

    @Before
    fun setUp() {
        ServerHostConfig.setHost(server.start(0))
        BaseApplication.getBaseApplication().onCreateInit()
    }

    @After
    fun tearDown() = server.stop()

    private fun event(name: String, data: JSONObject) = JSONObject().put("event", name).put("data", data)

    @Test
    fun collectsEventsUntilFinish_andEndsOnErrorEvent() {
        server.holdEvents(PATH, listOf(
            event("audio_text", JSONObject().put("audioId", "a1").put("text", "你好")),
            event("audio", JSONObject().put("audioId", "a1").put("data", "AAAA")),
            event("finish", JSONObject()),
            event("text", JSONObject().put("text", "after finish")),
        ))
        val events = mutableListOf<AiOralVoiceChatEvent>()
        val terminal = AiOralLiveVoiceChatStream().collect(AiOralVoiceChatRequest("r-1", mapOf("tid" to "q7"))) { events += it }

        assertEquals(AiOralVoiceChatTerminal.Finish, terminal)
        assertEquals(listOf(AiOralVoiceChatEvent.AudioText("a1", "你好"), AiOralVoiceChatEvent.AudioChunk("a1", "AAAA")), events)
        val sent = server.requests().single { it.path == PATH }
        assertEquals("aikoushu", sent.params["type"])
        assertEquals("r-1", sent.params["requestId"])
        assertEquals("q7", JSONObject(sent.params["data"]).getString("tid"))

        server.holdEvents(PATH, listOf(event("error", JSONObject().put("message", "busy"))))
        val error = AiOralLiveVoiceChatStream().collect(AiOralVoiceChatRequest("r-2", emptyMap())) {}
        assertTrue(error is AiOralVoiceChatTerminal.ErrorEvent)
    }

    private companion object {
        const val PATH = "/classai/api/v1/voicechat/stream"
    }
}
