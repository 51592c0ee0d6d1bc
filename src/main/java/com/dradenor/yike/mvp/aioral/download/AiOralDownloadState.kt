package com.dradenor.yike.mvp.aioral.download

/** Where the oral question's preparation is. */
data class AiOralDownloadState(val phase: Phase) {
    enum class Phase {
        IDLE,
        LOADING_INIT,
        PREPARING_RESOURCE,
        SUCCESS,
        FAILED,
    }
}
