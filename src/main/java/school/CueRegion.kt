package school

import app.config2.LiveCommonHelper
import logging.Logger2

/**
 * The app's notification switch as the user center last saw it. The user center calls refresh()
 * each time it comes back to the front, since the user may have changed the switch in the system
 * settings that PushSwitchHelper opens; a change is logged.
 */
object CueRegion {
    private val log = Logger2("PushSwitch", true)
    private var opened: Boolean? = null

    fun refresh() {
        val now = PushSwitchHelper.isOpened(LiveCommonHelper.getApplication())
        if (opened != now) {
            log.i("PushSwitch", "notifications " + (if (now) "on" else "off"))
            opened = now
        }
    }
}
