package priteria.session

/** Life cycle of a [PlaybackSessionController]: no core, view attached, opening, running, closing, gone. */
enum class PlayerState2 {
    IDLE,
    ATTACHED,
    OPENING,
    RUNNING,
    CLOSING,
    RELEASED
}
