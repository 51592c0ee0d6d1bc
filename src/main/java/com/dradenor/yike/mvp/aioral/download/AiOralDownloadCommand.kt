/*
 * Names the two commands the presenter returns: retry loading or finish.
 */
package com.dradenor.yike.mvp.aioral.download

sealed class AiOralDownloadCommand {
    object Retry : AiOralDownloadCommand()
    object Finish : AiOralDownloadCommand()
}
