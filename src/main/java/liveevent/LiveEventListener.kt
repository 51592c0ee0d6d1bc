package liveevent

/** A live-room view that follows the room's events: shown, hidden, asked to refresh. */
abstract class LiveEventListener {
    open fun onShow() {}

    open fun onHide() {}

    open fun onRefresh() {}
}
