package com.dradenor.yike.mvp.aioral.download

/** What the download screen shows. */
sealed class AiOralDownloadUiState {
    data class Loading(val text: String) : AiOralDownloadUiState()
    data class Failed(val text: String) : AiOralDownloadUiState()
    object Success : AiOralDownloadUiState()
}
