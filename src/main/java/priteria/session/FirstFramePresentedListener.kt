package priteria.session

/** Set on the render view: hands the epoch of the first frame shown to the session. */
internal class FirstFramePresentedListener(private val playback: PlaybackSessionController) : (Long) -> Unit {
    override fun invoke(epoch: Long) = playback.onFirstFramePresented(epoch)
}
