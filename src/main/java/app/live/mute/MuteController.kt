/*
 * Keeps one lazily created, process-wide mute flag that starts unmuted; the AtomicBoolean lets any
 * thread read or change it without more locking.
 */
package app.live.mute

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 静音控制器
 *
 * 单例模式
 */
class MuteController private constructor() {

    companion object {
        // 单例实例
        @Volatile
        private var instance: MuteController? = null

        /**
         * Double-checked creation under the companion lock yields a single instance.
         */
        fun getInstance(): MuteController =
            this.instance ?: synchronized(this) {
                this.instance ?: MuteController().also { this.instance = it }
            }
    }

    // 当前静音状态
    private val muted = AtomicBoolean(false)

    fun isMuted(): Boolean {
        return this.muted.get()
    }

    fun setMuted(mute: Boolean) {
        this.muted.set(mute)
    }
}
