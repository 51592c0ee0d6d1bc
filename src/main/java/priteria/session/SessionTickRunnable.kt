package priteria.session

/**
 * The session's tick on the worker thread: drains the core's events every eventPollIntervalMs from
 * openSession until close or release removes it.
 */
internal class SessionTickRunnable(private val playback: PlaybackSessionController) : Runnable {
    override fun run() {
        playback.pollEvents()
        if (playback.coreHandle != 0L && playback.state != PlayerState2.RELEASED) {
            playback.workerHandler.postDelayed(this, playback.config.eventPollIntervalMs)
        }
    }
}
