package com.dradenor.yike.mvp.aioral.video

/** What the oral page's video module tells the page: an answer video is up at [videoUrl], or it failed. */
sealed class AiOralVideoEffect {
    data class Uploaded(val videoUrl: String) : AiOralVideoEffect()
    data class Failed(val reason: String) : AiOralVideoEffect()
}
