package com.dradenor.yike.mvp.aioral.audio

import com.dradenor.yike.mvp.aioral.model.AiOralControlResult
import com.dradenor.yike.mvp.aioral.model.AiOralStage
import org.json.JSONObject

/**
 * Reads one SSE event of the voicechat stream: "audio_text" {audioId, text}, "audio" {audioId,
 * data}, "text" {text}, "control" {nextStage, nextStep}, "spam", "error" {message}. An unknown
 * event or an unreadable payload gives null.
 */
class AiOralVoiceChatSseParser {
    fun parse(event: String, payload: String): AiOralVoiceChatEvent? {
        val json = try {
            if (payload.isBlank()) JSONObject() else JSONObject(payload)
        } catch (e: Exception) {
            return if (event == "error") AiOralVoiceChatEvent.Error(payload) else null
        }
        return when (event) {
            "audio_text" -> AiOralVoiceChatEvent.AudioText(json.optString("audioId"), json.optString("text"))
            "audio" -> AiOralVoiceChatEvent.AudioChunk(json.optString("audioId"), json.optString("data"))
            "text" -> AiOralVoiceChatEvent.Text(json.optString("text"))
            "control" -> AiOralVoiceChatEvent.Control(
                AiOralControlResult(
                    AiOralStage.values().firstOrNull { it.code == json.optString("nextStage") },
                    json.optInt("nextStep"),
                ),
            )
            "spam" -> AiOralVoiceChatEvent.Spam
            "error" -> AiOralVoiceChatEvent.Error(json.optString("message", payload))
            else -> null
        }
    }
}
