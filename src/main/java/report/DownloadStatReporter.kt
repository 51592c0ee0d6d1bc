package report

import app.live.step.StepId

/**
 * The download screen's steps as the class-entry step stats ([app.callback.DownloadStatReporter])
 * count them: a step starts, ends with an error, passes on to the next, or the user leaves.
 */
class DownloadStatReporter private constructor() {

    fun reportStepStart(step: StepId, courseId: Long, lessonId: Long) {
        app.callback.DownloadStatReporter.startStepById(step, courseId, lessonId)
    }

    fun reportStepEnd(step: StepId, courseId: Long, lessonId: Long, errorInfo: String?) {
        app.callback.DownloadStatReporter.reportStepError(step, courseId, lessonId, errorInfo.orEmpty())
    }

    fun reportStepNext(step: StepId, courseId: Long, lessonId: Long) {
        app.callback.DownloadStatReporter.reportStepSuccessById(step, courseId, lessonId)
    }

    fun reportStepExit(courseId: Long, lessonId: Long, errorInfo: String?) {
        app.callback.DownloadStatReporter.onUserExit(courseId, lessonId, errorInfo.orEmpty())
    }

    companion object {
        @JvmStatic
        val instance = DownloadStatReporter()
    }
}
