package priteria.session

/**
 * Reports the result code of a playback step to the event listener, if one is set.
 */
internal class PlaybackResultLogger(val playback: PlaybackSessionController, val tag: String) : (Int) -> Unit {
    override fun invoke(rc: Int) = logResult(rc)

    /**
     * With no eventListener set, the result code is dropped.
     */
    fun logResult(rc: Int) {
        playback.eventListener?.onInitStep("playback $tag rc=$rc")
    }
}
