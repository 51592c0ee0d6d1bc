package com.baidu.homework.livecommon.config

import android.os.SystemClock
import app.config2.LiveCommonHelper

/**
 * Refreshes the live switches kept by ConfigManager (the pre-class set) when a page that needs
 * them opens; calls within ten minutes of the last one change nothing.
 */
object LiveConfigLoader {
    const val MIN_INTERVAL_MS = 10 * 60 * 1000L

    @Volatile
    private var lastLoad = 0L

    fun load() {
        val now = SystemClock.elapsedRealtime()
        if (lastLoad != 0L && now - lastLoad < MIN_INTERVAL_MS) {
            return
        }
        val app = LiveCommonHelper.getApplication() ?: return
        lastLoad = now
        RequestUtil.fetchPreClassSwitches(app, null)
    }

}
