package playback

/**
 * A pulled stream's playback: video payloads go to [videoSink] (unless dropped), audio payloads to
 * [audioSink]; [videoStats] counts the video received. Nothing is delivered once [stopped].
 */
class PullPlaybackSession(val audioSink: AudioSink, var videoSink: VideoSink?) : PlaybackSession {
    fun interface AudioSink {
        fun deliver(payload: ByteArray, playoutUs: Long)
    }

    fun interface VideoSink {
        fun onPayload(payload: ByteArray, playoutUs: Long)
    }

    /** Video frames and bytes received, and the newest playout time. */
    class VideoStats {
        @Volatile var frames = 0L
        @Volatile var bytes = 0L
        @Volatile var lastPlayoutUs = -1L

        fun record(playoutUs: Long, size: Int) {
            frames++
            bytes += size
            if (playoutUs > lastPlayoutUs) lastPlayoutUs = playoutUs
        }
    }

    @Volatile var stopped = false

    val videoStats = VideoStats()

    /** An empty payload carries no frame and is not decoded. */
    fun shouldDrop(size: Int): Boolean = size <= 0 || videoSink == null
}
