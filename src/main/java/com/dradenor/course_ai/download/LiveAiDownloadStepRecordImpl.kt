/*
 * Forwards download-step lifecycle events for one course lesson to DownloadStatReporter, tagging
 * each report with the courseId and lessonId given at construction. Each callback translates the
 * DownloadStep it receives into the StepId of the same name for the permission, space check, 4G
 * hint and downloading steps, and silently drops any other step. Exit is the exception: it carries
 * no step, so it is always reported.
 */
package com.dradenor.course_ai.download

import report.DownloadStatReporter
import app.live.step.StepId
import download.ui.DownloadStep
import download.ui.DownloadStepListener

/**
 * Holds no state beyond the two ids, so one instance can serve every step of a single lesson's
 * download, while a different lesson needs its own instance.
 */
class LiveAiDownloadStepRecordImpl(val courseId: Long, val lessonId: Long) :
    DownloadStepListener {

    override fun doStepStart(downStep: DownloadStep) {
        // Only four steps map to a StepId; for example STEP_ID_SPACE_CHECK is reported as
        // StepId.STEP_ID_SPACE_CHECK, while any other DownloadStep falls into the empty else
        // branch and produces no start report.
        when (downStep) {
            DownloadStep.STEP_ID_PERMISSION -> {
                DownloadStatReporter.instance.reportStepStart(
                    StepId.STEP_ID_PERMISSION,
                    courseId,
                    lessonId
                )
            }
            DownloadStep.STEP_ID_SPACE_CHECK -> {
                DownloadStatReporter.instance.reportStepStart(
                    StepId.STEP_ID_SPACE_CHECK,
                    courseId,
                    lessonId
                )
            }
            DownloadStep.STEP_ID_4G_HINT -> {
                DownloadStatReporter.instance.reportStepStart(
                    StepId.STEP_ID_4G_HINT,
                    courseId,
                    lessonId
                )
            }
            DownloadStep.STEP_ID_DOWNLOADING -> {
                DownloadStatReporter.instance.reportStepStart(
                    StepId.STEP_ID_DOWNLOADING,
                    courseId,
                    lessonId
                )
            }
            else -> {
            }
        }
    }

    /**
     * Passes errorInfo through unchanged, so a null value reaches reportStepEnd as null; the step
     * mapping matches doStepStart, and unmapped steps again report nothing.
     */
    override fun doStepEnd(downStep: DownloadStep, errorInfo: String?) {
        when (downStep) {
            DownloadStep.STEP_ID_PERMISSION -> {
                DownloadStatReporter.instance.reportStepEnd(
                    StepId.STEP_ID_PERMISSION,
                    courseId,
                    lessonId,
                    errorInfo
                )
            }
            DownloadStep.STEP_ID_SPACE_CHECK -> {
                DownloadStatReporter.instance.reportStepEnd(
                    StepId.STEP_ID_SPACE_CHECK,
                    courseId,
                    lessonId,
                    errorInfo
                )
            }
            DownloadStep.STEP_ID_4G_HINT -> {
                DownloadStatReporter.instance.reportStepEnd(
                    StepId.STEP_ID_4G_HINT,
                    courseId,
                    lessonId,
                    errorInfo
                )
            }
            DownloadStep.STEP_ID_DOWNLOADING -> {
                DownloadStatReporter.instance.reportStepEnd(
                    StepId.STEP_ID_DOWNLOADING,
                    courseId,
                    lessonId,
                    errorInfo
                )
            }
            else -> {
            }
        }
    }

    /**
     * Reports a move past the given step with the same four-step mapping, without any errorInfo.
     */
    override fun doStepNext(downStep: DownloadStep) {
        when (downStep) {
            DownloadStep.STEP_ID_PERMISSION -> {
                DownloadStatReporter.instance.reportStepNext(
                    StepId.STEP_ID_PERMISSION,
                    courseId,
                    lessonId
                )
            }
            DownloadStep.STEP_ID_SPACE_CHECK -> {
                DownloadStatReporter.instance.reportStepNext(
                    StepId.STEP_ID_SPACE_CHECK,
                    courseId,
                    lessonId
                )
            }
            DownloadStep.STEP_ID_4G_HINT -> {
                DownloadStatReporter.instance.reportStepNext(
                    StepId.STEP_ID_4G_HINT,
                    courseId,
                    lessonId
                )
            }
            DownloadStep.STEP_ID_DOWNLOADING -> {
                DownloadStatReporter.instance.reportStepNext(
                    StepId.STEP_ID_DOWNLOADING,
                    courseId,
                    lessonId
                )
            }
            else -> {
            }
        }
    }

    /**
     * Reported for every exit regardless of which step was active, because no step is passed in.
     */
    override fun doStepExit(errorInfo: String?) {
        DownloadStatReporter.instance.reportStepExit(courseId, lessonId, errorInfo)
    }
}
