package com.dradenor.yike.mvp.aioral.ui

/** A feedback subtitle, and whether speech comes with it. */
data class AiOralFeedbackContent(val text: String, val withAudio: Boolean) {
    companion object {
        @JvmStatic
        fun audio(text: String) = AiOralFeedbackContent(text, true)

        @JvmStatic
        fun text(text: String) = AiOralFeedbackContent(text, false)
    }
}
