package com.dradenor.yike.mvp.aioral.snowball

/** The snowball mascot's animations: entering, introducing (looped), turning to listen, listening (looped). */
enum class AiOralSnowballAction {
    ENTER,
    INTRO_LOOP,
    INTRO_TO_LISTEN,
    LISTEN_LOOP,
}
