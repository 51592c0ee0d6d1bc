/*
 * Plays audio through one shared Android MediaPlayer from a path or URL, an app asset or a raw
 * resource, and reports preparation, progress, completion and errors to a PlayCallbackSubject. A
 * public startPlay stores the subject, registers a fresh MediaPlayerCallback, then resets the
 * player, sets the data source and prepares asynchronously. onPrepared starts playback and a
 * main-looper handler loop that reports position and percent each second until the player stops
 * playing. Completion or error notifies the subject and releases the player, nulling it and the
 * subject, so callers take the instance from getInstance, which recreates the player, before the
 * next startPlay.
 */
package com.baidu.homework.activity.web.actions.audio2.impl.play

import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.config2.LiveCommonHelper
import com.baidu.homework.activity.web.actions.audio2.getL
import com.baidu.homework.activity.web.actions.audio2.impl.record.PlayError
import java.io.FileDescriptor
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * The private constructor leaves SingletonHolder as the only place an instance is created.
 */
class FEMediaPlayer private constructor() {
    /**
     * Null after releasePlayer, and every method then skips its work until getInstance assigns a
     * new player.
     */
    private var mediaPlayer: MediaPlayer? = MediaPlayer()
    /**
     * Replaced by each public startPlay and nulled on release; initListener hands it to the
     * listener, so it must be set first.
     */
    private var feCallBack: PlayCallbackSubject? = null
    /**
     * Set when a data source is set and cleared on release; for raw resources it holds the
     * resource id as text, and resumePlay refuses to start while it is null.
     */
    var playUrl: String? = null
        private set

    // Reports playback progress once a second while the player is playing.
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_PROGRESS) {
                val player = mediaPlayer
                if (player != null && player.isPlaying) {
                    val time = player.currentPosition.toLong()
                    // Percent of duration played, truncated: for example 45000 ms of 180000 ms
                    // gives 0.25 × 100 = 25.
                    val progress = (1.0f * player.currentPosition / player.duration * 1.0f * 100).toInt()
                    feCallBack?.notifyOnPlaying(time, progress)
                    getL().d(TAG, " 播放中,时间 [ $time ] 进度 progress [ $progress ]")
                    sendEmptyMessageDelayed(MSG_PROGRESS, 1000L)
                } else {
                    // Ends the loop once playback pauses or stops; onPrepared or resumePlay
                    // starts it again.
                    removeCallbacksAndMessages(null)
                }
            }
        }
    }

    /**
     * Each call builds a new MediaPlayerCallback around the current subject, so a later start does
     * not report to an earlier start's subject, and its error flag starts cleared.
     */
    private fun initListener() {
        val player = mediaPlayer ?: return
        val listener = MediaPlayerCallback(feCallBack, handler)
        player.setOnPreparedListener(listener)
        player.setOnCompletionListener(listener)
        player.setOnErrorListener(listener)
        player.setOnBufferingUpdateListener(listener)
    }

    /** Pauses a playing player; true when it was playing. */
    fun pausePlay(): Boolean {
        getL().d(TAG, " pausePlay")
        val player = mediaPlayer
        if (player != null && player.isPlaying) {
            // The next progress message finds the player not playing and clears the handler,
            // ending the loop.
            player.pause()
            return true
        }
        return false
    }

    /** Resumes a paused player; true when it plays again. */
    fun resumePlay(): Boolean {
        val player = mediaPlayer
        if (player != null && playUrl != null && !player.isPlaying) {
            player.start()
            // Removing first keeps one progress loop running instead of two chained loops each
            // posting once a second.
            handler.removeMessages(MSG_PROGRESS)
            handler.sendEmptyMessage(MSG_PROGRESS)
            return true
        }
        return false
    }

    /**
     * Frees the native player, drops the subject and stops progress; calling it again is a no-op
     * because the player is already null.
     */
    fun releasePlayer() {
        getL().d(TAG, " releasePlayer")
        val player = mediaPlayer
        if (player != null) {
            if (player.isPlaying) {
                player.stop()
            }
            player.setOnCompletionListener(null)
            player.setOnPreparedListener(null)
            player.reset()
            player.release()
            playUrl = null
            mediaPlayer = null
            feCallBack = null
            // Cleared last so no queued progress message is left after release.
            handler.removeCallbacksAndMessages(null)
        }
    }

    @Throws(Exception::class)
    fun startPlay(isAssets: Boolean, url: String, feCallBack: PlayCallbackSubject?) {
        this.feCallBack = feCallBack
        if (mediaPlayer != null) {
            initListener()
        }
        // Assets are opened by their path inside the app's assets; any other url goes straight to
        // setDataSource as a path or URL.
        if (isAssets) {
            val assetFd = LiveCommonHelper.getApplication().assets.openFd(url)
            startPlay(assetFd, url)
        } else {
            startPlay(url)
        }
    }

    @Throws(Exception::class)
    fun startPlay(rawId: Int, feCallBack: PlayCallbackSubject?) {
        this.feCallBack = feCallBack
        if (mediaPlayer != null) {
            initListener()
        }
        val afd = LiveCommonHelper.getApplication().resources.openRawResourceFd(rawId)
        startPlay(afd, rawId.toString())
    }

    @Throws(IOException::class)
    private fun startPlay(audioUrl: String) {
        val player = mediaPlayer
        if (player != null) {
            // Stops progress for the previous track before reset puts the player back to its idle
            // state.
            handler.removeMessages(MSG_PROGRESS)
            player.reset()
            player.setDataSource(audioUrl)
            this.playUrl = audioUrl
            player.prepareAsync()
            getL().d(TAG, "================ 开始播放啦,【 url 】 ================")
        } else {
            getL().e(TAG, " mediaPlayer is null")
        }
    }

    @Throws(IOException::class)
    private fun startPlay(fileDescriptor: FileDescriptor, audioUrl: String) {
        val player = mediaPlayer
        if (player != null) {
            player.reset()
            player.setDataSource(fileDescriptor)
            this.playUrl = audioUrl
            player.prepareAsync()
            getL().d(TAG, "================ 开始播放啦,【 assets 】================")
        } else {
            getL().e(TAG, " mediaPlayer is null")
        }
    }

    @Throws(IOException::class)
    private fun startPlay(afd: AssetFileDescriptor, audioUrl: String) {
        val player = mediaPlayer
        if (player != null) {
            handler.removeMessages(MSG_PROGRESS)
            player.reset()
            // Offset and length limit playback to the resource's section of the file the
            // descriptor points into.
            player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            this.playUrl = audioUrl
            player.prepareAsync()
            // setDataSource has already read the descriptor, so it is closed right after rather
            // than held for the whole playback.
            afd.close()
            getL().d(TAG, "================ 开始播放啦, 【 raw 】================")
        } else {
            getL().e(TAG, " mediaPlayer is null")
        }
    }

    /**
     * Holds the subject and handler only weakly, so registering this listener on the player keeps
     * neither alive; isError makes it report at most one error.
     */
    class MediaPlayerCallback(
        callBack: PlayCallbackSubject?,
        handler: Handler
    ) : MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

        private val feCallBackWeakReference: WeakReference<PlayCallbackSubject?> = WeakReference(callBack)

        private val handlerRef: WeakReference<Handler> = WeakReference(handler)
        private var isError = false
        /**
         * Progress is posted and the duration sent to observers before start; the posted message
         * is handled later on the main looper.
         */
        override fun onPrepared(mp: MediaPlayer) {
            val time = mp.duration
            isError = false
            getL().d(TAG, " 播放器准备完成, 时长 [ $time ] ")
            handlerRef.get()?.sendEmptyMessage(MSG_PROGRESS)
            feCallBackWeakReference.get()?.notifyOnPrepared(time)
            mp.start()
        }

        override fun onBufferingUpdate(mp: MediaPlayer, progress: Int) {
            // Buffering is also reported while a stream is still preparing, when reading its
            // duration is an error, so played progress is sent only while the player plays.
            if (!mp.isPlaying) {
                return
            }
            val feCallBack = feCallBackWeakReference.get()
            val time = mp.currentPosition.toLong()
            val playProgress = (1.0f * mp.currentPosition / mp.duration * 1.0f * 100).toInt()
            feCallBack?.notifyOnPlaying(time, playProgress)
            getL().d(TAG, " 播放中,时间 [ $time ] 进度 progress [ $playProgress ]")
        }

        /**
         * Reports a final 100 % at full duration so observers see the end, then completion, which
         * empties the subject's observers, then releases the singleton player.
         */
        override fun onCompletion(mp: MediaPlayer) {
            isError = false
            val feCallBack = feCallBackWeakReference.get()
            feCallBack?.notifyOnPlaying(mp.duration.toLong(), 100)
            feCallBack?.notifyOnPlayCompleted()
            handlerRef.get()?.removeCallbacksAndMessages(null)
            getInstance().releasePlayer()
            getL().d(TAG, "================ 播放完成啦 ================")
        }

        /**
         * A second error for the same start returns at once without notifying again.
         */
        override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
            if (isError) {
                return false
            }
            isError = true
            feCallBackWeakReference.get()?.notifyOnPlayError(PlayError.PLAY_ERROR)
            handlerRef.get()?.removeCallbacksAndMessages(null)
            getL().e(TAG, " 播放失败, what [ $what ] extra [ $extra ] release")
            getInstance().releasePlayer()
            return false
        }

    }

    /**
     * A Kotlin object is initialized on first access, so the single FEMediaPlayer is created when
     * getInstance is first called.
     */
    object SingletonHolder {
        val feMediaPlayer = FEMediaPlayer()
    }

    companion object {
        const val TAG = "oral_media"

        /**
         * Hands back the shared instance, creating a new MediaPlayer when a release has nulled it.
         */
        fun getInstance(): FEMediaPlayer {
            val feMediaPlayer = SingletonHolder.feMediaPlayer
            if (feMediaPlayer.mediaPlayer == null) {
                feMediaPlayer.mediaPlayer = MediaPlayer()
            }
            return feMediaPlayer
        }

        /**
         * The only message code the handler acts on.
         */
        private const val MSG_PROGRESS = 100
    }
}
