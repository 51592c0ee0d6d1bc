package app.callback

import android.app.Activity
import app.report.TrackEvent

/**
 * Starts the AI-class entry chain once storage may be used: the dual-cloud request, then room
 * info, the update check and the low-end device check, which opens the download page.
 */
class CueSource(private val activity: Activity, private val liveAiStepInfo: TrackEvent) {
    fun play() {
        DoubleCloudRequestStep(activity, liveAiStepInfo).doStepStart()
    }
}
