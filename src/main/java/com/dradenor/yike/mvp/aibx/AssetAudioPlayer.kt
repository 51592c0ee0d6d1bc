package com.dradenor.yike.mvp.aibx

import android.content.Context
import android.media.MediaPlayer

/**
 * 播放 assets 里的音效（同一时刻一个）：播完回调成功，出错回调失败。
 */
object AssetAudioPlayer {
    private var player: MediaPlayer? = null

    /** For Java callers: the callbacks' results are ignored. */
    fun playJava(context: Context, assetsFileName: String, onSuccess: () -> Any?, onError: (Exception) -> Any?) {
        play(context, assetsFileName, { onSuccess() }, { onError(it) })
    }

    fun play(context: Context, assetsFileName: String, onSuccess: () -> Unit, onError: (Exception) -> Unit) {
        stop()
        try {
            val mp = MediaPlayer()
            player = mp
            context.assets.openFd(assetsFileName).use { fd ->
                mp.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
            }
            mp.setOnCompletionListener {
                release()
                onSuccess()
            }
            mp.setOnErrorListener { _, what, extra ->
                release()
                onError(IllegalStateException("play error $what/$extra"))
                true
            }
            mp.prepare()
            mp.start()
        } catch (e: Exception) {
            release()
            onError(e)
        }
    }

    fun stop() {
        player?.let {
            try {
                if (it.isPlaying) it.stop()
            } catch (e: IllegalStateException) {
                // a player that is not prepared has nothing to stop
            }
        }
        release()
    }

    fun release() {
        player?.release()
        player = null
    }
}
