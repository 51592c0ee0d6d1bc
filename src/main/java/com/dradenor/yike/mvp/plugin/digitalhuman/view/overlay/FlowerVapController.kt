package com.dradenor.yike.mvp.plugin.digitalhuman.view.overlay

import android.os.Handler
import android.os.Looper
import com.dradenor.yike.mvp.plugin.digitalhuman.DhLog
import java.util.ArrayDeque

/**
 * Plays the server's reward actions on the flower overlay one after another. Only "red_flower"
 * has an animation; other actions are logged and dropped. [onShown] runs as each flower starts,
 * a submission's own callback when it has landed.
 */
class FlowerVapController(
    private val overlay: FlowerVapOverlayHelper.FlowerOverlayView,
    private val onShown: () -> Unit,
) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val queue = ArrayDeque<() -> Unit>()
    private var playing = false

    fun submit(rewardAction: String, onFinished: (() -> Unit)?) {
        if (rewardAction != RED_FLOWER) {
            DhLog.L_LOGIC.i(TAG, "[FLOWER] unsupported rewardAction=$rewardAction")
            return
        }
        mainHandler.post {
            queue.addLast { onFinished?.invoke() }
            if (!playing) playNext()
        }
    }

    private fun playNext() {
        val finished = queue.pollFirst()
        if (finished == null) {
            playing = false
            return
        }
        playing = true
        onShown()
        overlay.play {
            finished()
            playNext()
        }
    }

    private companion object {
        const val TAG = "DhFlower"
        const val RED_FLOWER = "red_flower"
    }
}
