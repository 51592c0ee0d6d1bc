package com.dradenor.yike.mvp.plugin.digitalhuman.ws

import org.json.JSONObject

/**
 * The class-AI websocket of the digital-human interaction: connects with the connectParams that
 * the token loader builds, hands every server text to the [Listener] as a [WsServerMessage], and
 * sends the round's asr_start, audio frames, asr_end and chat_start. A send returns false when no
 * connection is open.
 */
class ClassAiWsClient(private val transport: LcsNativeTransport) {

    interface Listener {
        fun onMessage(message: WsServerMessage)
        fun onConnected(connectionId: String)
        fun onConnectFailed()
        fun onDisconnected()
    }

    fun connect(connectParams: String, listener: Listener) {
        transport.connect(connectParams, object : LcsNativeTransport.Callback {
            override fun onOpen(connectionId: String) = listener.onConnected(connectionId)
            override fun onText(text: String) = listener.onMessage(WsServerMessage.parse(text))
            override fun onOpenFailed() = listener.onConnectFailed()
            override fun onClosed() = listener.onDisconnected()
        })
    }

    fun disconnect() {
        transport.close()
    }

    fun sendAsrStart(
        requestId: String,
        interactId: String,
        interactType: Int,
        liveRoomId: Long,
        lessonId: Long,
        courseId: Long,
        sessionId: String?,
    ): Boolean = send(roundJson("asr_start", requestId, interactId, interactType, liveRoomId, lessonId, courseId, sessionId))

    fun sendAudioFrame(data: ByteArray): Boolean = transport.sendBinary(data)

    fun sendAsrEnd(requestId: String): Boolean = send(JSONObject().put("type", "asr_end").put("request_id", requestId))

    fun sendChatStart(
        requestId: String,
        interactId: String,
        interactType: Int,
        liveRoomId: Long,
        lessonId: Long,
        courseId: Long,
        text: String,
        sessionId: String?,
    ): Boolean = send(
        roundJson("chat_start", requestId, interactId, interactType, liveRoomId, lessonId, courseId, sessionId)
            .put("text", text),
    )

    private fun roundJson(
        type: String,
        requestId: String,
        interactId: String,
        interactType: Int,
        liveRoomId: Long,
        lessonId: Long,
        courseId: Long,
        sessionId: String?,
    ): JSONObject = JSONObject()
        .put("type", type)
        .put("request_id", requestId)
        .put("interact_id", interactId)
        .put("interact_type", interactType)
        .put("live_room_id", liveRoomId)
        .put("lesson_id", lessonId)
        .put("course_id", courseId)
        .put("session_id", sessionId ?: "")

    private fun send(json: JSONObject): Boolean = transport.sendText(json.toString())
}
