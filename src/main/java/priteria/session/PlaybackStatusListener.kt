package priteria.session

/** Status codes of the stream player, passed on to the gate as init steps. */
internal class PlaybackStatusListener(private val playback: PlaybackSessionController) : (Int) -> Unit {
    override fun invoke(status: Int) {
        playback.eventListener?.onInitStep("playback status=$status")
    }
}
