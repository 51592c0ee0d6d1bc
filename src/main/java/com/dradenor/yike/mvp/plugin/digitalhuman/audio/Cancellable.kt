package com.dradenor.yike.mvp.plugin.digitalhuman.audio

/**
 * 可取消的延迟任务句柄（TimerScheduler.postDelayed 的返回值）。
 */
fun interface Cancellable {
    fun cancel()
}
