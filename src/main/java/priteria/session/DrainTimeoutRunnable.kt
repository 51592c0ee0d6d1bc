package priteria.session

/**
 * The drain timer: while armed, re-checks every turn whose final speak has arrived every 15 ms, so
 * a turn drains when playout catches up or times out even when no audio report comes in.
 */
internal class DrainTimeoutRunnable(private val playback: PlaybackSessionController) : Runnable {
    override fun run() {
        synchronized(playback.syncLock) {
            if (!playback.drainTimerArmed) return
            for ((key, turn) in playback.turnStates.entries.toList()) {
                if (turn.finalSpeakReceived) playback.evaluateDrain(key, turn)
            }
            // evaluateDrain cancels the timer once no turn is left.
            if (playback.drainTimerArmed) playback.workerHandler.postDelayed(this, 15L)
        }
    }
}
