/*
 * Schedules a task after a delay and returns a handle that can cancel it.
 */
package com.dradenor.yike.mvp.plugin.digitalhuman.audio

/**
 * 延迟调度接口，返回可取消的句柄。
 */
interface TimerScheduler {
    fun postDelayed(delayMs: Long, task: () -> Unit): Cancellable
}
