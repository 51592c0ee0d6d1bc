package com.dradenor.yike.mvp.aioral.model

/** The subtitle shown with speech. */
data class AiOralSubtitleText(val text: String)
