/*
 * Maps coordinator phases to UI states and turns retry and back-press into commands, keeping no
 * state of its own. IDLE renders the same loading text as LOADING_INIT, so the screen already
 * shows loading before start is called.
 */
package com.dradenor.yike.mvp.aioral.download

class AiOralDownloadPresenter {
    fun render(state: AiOralDownloadState): AiOralDownloadUiState {
        return when (state.phase) {
            AiOralDownloadState.Phase.IDLE,
            AiOralDownloadState.Phase.LOADING_INIT ->
                AiOralDownloadUiState.Loading(AiOralDownloadText.LOADING_INIT)

            AiOralDownloadState.Phase.PREPARING_RESOURCE ->
                AiOralDownloadUiState.Loading(AiOralDownloadText.PREPARING_RESOURCE)

            AiOralDownloadState.Phase.FAILED ->
                AiOralDownloadUiState.Failed(AiOralDownloadText.FAILED)

            AiOralDownloadState.Phase.SUCCESS ->
                AiOralDownloadUiState.Success
        }
    }

    fun retry(): AiOralDownloadCommand = AiOralDownloadCommand.Retry

    fun onBackPressed(): AiOralDownloadCommand = AiOralDownloadCommand.Finish
}
