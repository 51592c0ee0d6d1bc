package com.dradenor.yike.mvp.plugin.digitalhuman.ws

import android.util.Base64
import org.json.JSONObject

/**
 * What the class-AI server sends on the interaction's websocket. Each message is one JSON text
 * with its kind in "type" and the round it belongs to in "request_id"; [parse] reads it.
 */
sealed class WsServerMessage {
    data class AsrStartAck(val requestId: String, val provider: String) : WsServerMessage()
    data class AsrText(val requestId: String, val text: String, val isFinal: Boolean) : WsServerMessage()
    data class AsrFullText(val requestId: String, val text: String) : WsServerMessage()
    data class AsrEndAck(val requestId: String) : WsServerMessage()
    data class ChatStartAck(val requestId: String) : WsServerMessage()
    data class SessionInfo(val requestId: String, val sessionId: String) : WsServerMessage()

    /** Says whether the answer comes with speech (its TTS frames follow under [audioId]). */
    data class ChatTextAudioInfo(
        val requestId: String,
        val audioId: String,
        val hasAudio: Boolean,
        val finished: Boolean,
        val text: String?,
    ) : WsServerMessage()

    /** A control in the answer: which slice to play, whether the talk goes on, a reward, the slice map. */
    sealed class ChatTextControl : WsServerMessage() {
        abstract val requestId: String

        data class VoiceSlice(override val requestId: String, val segmentId: String) : ChatTextControl()
        data class MultiRoundState(
            override val requestId: String,
            val sessionId: String?,
            val isContinue: Boolean,
            val isEnd: Boolean,
        ) : ChatTextControl()
        data class Reward(override val requestId: String, val rewardAction: String) : ChatTextControl()

        /** [videoSliceMap]: trunk position (ms) to the position it maps to. */
        data class DigitalHumanFinishWithMap(
            override val requestId: String,
            val finish: Boolean,
            val videoSliceMap: Map<Long, Long>,
        ) : ChatTextControl()
        data class Other(override val requestId: String, val controlType: String) : ChatTextControl()
    }

    data class ChatTextPlain(val requestId: String, val customType: String, val text: String) : WsServerMessage()

    /** One frame of the answer's speech; [payload] comes base64 in "payload". */
    class TtsBinary(val requestId: String, val audioId: String, val finished: Boolean, val payload: ByteArray) : WsServerMessage()
    data class ChatEnd(val requestId: String, val type: String) : WsServerMessage()
    data class Error(val requestId: String, val errNo: Int, val errMsg: String) : WsServerMessage()
    data class Spam(val requestId: String, val message: String) : WsServerMessage()
    object Unknown : WsServerMessage()

    companion object {
        /** Reads one server text; anything it can't read is [Unknown]. */
        @JvmStatic
        fun parse(text: String): WsServerMessage = try {
            read(JSONObject(text))
        } catch (e: Exception) {
            Unknown
        }

        private fun read(json: JSONObject): WsServerMessage {
            val requestId = json.optString("request_id")
            return when (json.optString("type")) {
                "asr_start_ack" -> AsrStartAck(requestId, json.optString("provider"))
                "asr_text" -> AsrText(requestId, json.optString("text"), json.optBoolean("is_final"))
                "asr_full_text" -> AsrFullText(requestId, json.optString("text"))
                "asr_end_ack" -> AsrEndAck(requestId)
                "chat_start_ack" -> ChatStartAck(requestId)
                "session_info" -> SessionInfo(requestId, json.optString("session_id"))
                "chat_text" -> readChatText(requestId, json)
                "tts_binary" -> TtsBinary(
                    requestId,
                    json.optString("audio_id"),
                    json.optBoolean("finished"),
                    Base64.decode(json.optString("payload"), Base64.DEFAULT),
                )
                "chat_end" -> ChatEnd(requestId, json.optString("end_type"))
                "error" -> Error(requestId, json.optInt("err_no"), json.optString("err_msg"))
                "spam" -> Spam(requestId, json.optString("message"))
                else -> Unknown
            }
        }

        private fun readChatText(requestId: String, json: JSONObject): WsServerMessage {
            val customType = json.optString("custom_type")
            return when (customType) {
                "audio_info" -> ChatTextAudioInfo(
                    requestId,
                    json.optString("audio_id"),
                    json.optBoolean("has_audio"),
                    json.optBoolean("finished"),
                    if (json.has("text")) json.optString("text") else null,
                )
                "control" -> readControl(requestId, json.optJSONObject("control") ?: JSONObject())
                else -> ChatTextPlain(requestId, customType, json.optString("text"))
            }
        }

        private fun readControl(requestId: String, control: JSONObject): ChatTextControl =
            when (val type = control.optString("type")) {
                "voice_slice" -> ChatTextControl.VoiceSlice(requestId, control.optString("segment_id"))
                "multi_round_state" -> ChatTextControl.MultiRoundState(
                    requestId,
                    if (control.has("session_id")) control.optString("session_id") else null,
                    control.optBoolean("continue"),
                    control.optBoolean("end"),
                )
                "reward" -> ChatTextControl.Reward(requestId, control.optString("reward_action"))
                "digital_human_finish" -> {
                    val map = LinkedHashMap<Long, Long>()
                    control.optJSONObject("video_slice_map")?.let { m ->
                        m.keys().forEach { key -> key.toLongOrNull()?.let { map[it] = m.optLong(key) } }
                    }
                    ChatTextControl.DigitalHumanFinishWithMap(requestId, control.optBoolean("finish"), map)
                }
                else -> ChatTextControl.Other(requestId, type)
            }
    }
}
