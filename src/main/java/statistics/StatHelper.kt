package statistics

import com.dradenor.nlog.statistics.Statistics

/** Statistics of the home tabs: one event with a label, through the app's nlog statistics. */
object StatHelper {
    @JvmStatic
    fun sendEvent(code: String, label: String) {
        Statistics.onNlogStatEvent(code, label)
    }
}
