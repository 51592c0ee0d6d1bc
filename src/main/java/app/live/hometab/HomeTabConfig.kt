/*
 * Holds one process-wide switch for whether the home tab shows; a stored test flag can force it
 * on.
 */
package app.live.hometab

import com.baidu.homework.livecommon.preference.LiveCommonPreference
import com.baidu.homework.livecommon.util.LivePreferenceUtils

class HomeTabConfig private constructor() {
    companion object {
        @Volatile
        private var instance: HomeTabConfig? = null

        @JvmStatic
        fun getInstance(): HomeTabConfig {
            return this.instance ?: synchronized(this) {
                this.instance ?: HomeTabConfig().also { this.instance = it }
            }
        }
    }

    /**
     * Defaults to 1, so the tab shows until setShowState passes another value; any value but 1
     * hides it.
     */
    private var showState = 1

    fun setShowState(show: Int) {
        showState = show
    }

    fun shouldShowHomeTab(): Boolean {

        if (LivePreferenceUtils.getString(LiveCommonPreference.KEY_HOME_TAB_SHOW_TEST) == "1") {
            return true
        }

        return showState == 1
    }

}
