/*
 * Text sink for the post-reading guide TTS that logs only the text length and shows no subtitle.
 */
package com.dradenor.yike.mvp.aioral.ui

internal object PostReadingGuideCallback : (String) -> Unit {
    override fun invoke(text: String) {
        AiOralActivity.UI_L.e("ai口述题ui", "[TTS] 题后引导只播音频，不展示字幕 textLength=${text.length}")
    }
}
