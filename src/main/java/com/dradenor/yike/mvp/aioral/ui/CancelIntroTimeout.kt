package com.dradenor.yike.mvp.aioral.ui

/**
 * 取消导语超时计时器。
 *
 * @param activity 当前 [AiOralActivity]
 * @param timeoutRunnable 导语超时任务
 */
internal class CancelIntroTimeout(
    private val activity: AiOralActivity,
    private val timeoutRunnable: Runnable,
) : () -> Unit {

    override fun invoke() {
        notifyCancel()
    }

    private fun notifyCancel() {
        // Removes only pending posts of this exact Runnable; if it already ran, nothing happens.
        activity.mainHandler.removeCallbacks(timeoutRunnable)
    }
}
