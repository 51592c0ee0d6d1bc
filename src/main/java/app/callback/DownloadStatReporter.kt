/*
 * Times the steps of the enter-room flow and turns their outcomes into CourseRoomFlowTracker
 * events, logging each one through LiveLogAiStepTask. A step start stamps a timer in the shared
 * fields. A later success or failure reads the matching timer back, computes the elapsed
 * milliseconds and passes them, with a "1" or "0" outcome, to one dispatcher that picks the event
 * and its extra fields for each step. The id-based entry points first fetch the TrackEvent from
 * AiStepCache, and the background/foreground pair keeps a timestamp of its own. All state lives in
 * this singleton, so a step's start must come before its end for the duration to mean anything.
 */
package app.callback

import app.classroom.CourseRoomFlowTracker
import app.live.step.StepId
import app.livelog.LiveLogAiStepTask
import app.report.TrackEvent
import com.baidu.homework.common.net.ErrorCode
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.utils.NetUtils
import live.ai.cache.AiStepCache

object DownloadStatReporter {

    /**
     * Set by onAppBackground and read by onAppForeground to measure the time spent in the
     * background.
     */
    private var backgroundTime: Long = 0L
    /**
     * Set only when STEP_ID_DOUBLE_CLOUD_REQUEST starts; it is the base for both ENTER_ROOM
     * durations and user exits.
     */
    private var enterRoomTime: Long = 0L
    /**
     * Shared by every step without a timer of its own, so starting one such step restarts the
     * clock for any other that is still open.
     */
    private var stepStartTime: Long = 0L
    /**
     * Cocos and signal keep separate timers, so they can run alongside other steps without moving
     * stepStartTime.
     */
    private var cocosTime: Long = 0L
    private var signalTime: Long = 0L

    private fun nowMillis() = System.currentTimeMillis()

    private fun markStepStart(stepIdEnum: StepId) {
        // STEP_ID_ENTER_ROOM falls into the else branch, so its start moves only stepStartTime
        // while its end is measured from enterRoomTime.
        when (stepIdEnum) {
            // The first step also starts the timing of the whole enter-room flow
            StepId.STEP_ID_DOUBLE_CLOUD_REQUEST -> {
                enterRoomTime = nowMillis()
                // Also seeding stepStartTime lets the double-cloud step's own end be measured
                // through the else branch of elapsedSince.
                stepStartTime = enterRoomTime
            }

            StepId.STEP_ID_COCOS -> cocosTime = nowMillis()
            StepId.STEP_ID_SIGNAL -> signalTime = nowMillis()
            else -> stepStartTime = nowMillis()
        }
    }

    private fun elapsedSince(stepIdEnum: StepId): Long {
        return when (stepIdEnum) {
            // ENTER_ROOM covers the whole flow: with the double-cloud start at 10000 and the
            // enter-room end at 18500, the duration is 8500 ms.
            StepId.STEP_ID_ENTER_ROOM -> nowMillis() - enterRoomTime
            StepId.STEP_ID_COCOS -> nowMillis() - cocosTime
            StepId.STEP_ID_SIGNAL -> nowMillis() - signalTime
            else -> nowMillis() - stepStartTime
        }
    }

    // "1" when the request failed for lack of network or the device is offline
    private fun networkStatus(netError: NetError?): String {
        // With a null netError the safe call makes the first test false, so only the live
        // connectivity check decides.
        return if (netError?.errorCode == ErrorCode.CLIENT_NO_NETWORK_EXCEPTION || !NetUtils.isNetworkConnected()) "1" else "0"
    }

    private fun reportStepEnd(
        isNormalEnd: String,
        stepIdEnum: StepId,
        liveAiStepInfo: TrackEvent?,
        duration: Long,
        endInfo: String = "null",
        netError: NetError? = null
    ) {
        // Turns a finished step into one tracker event; the extra fields follow the duration as
        // alternating names and values, and steps not listed here (e.g.
        // STEP_ID_STORE_PERMISSION_CHECK) report nothing.
        when (stepIdEnum) {
            // apply gives unqualified access to the tracker's event members such as
            // classDualCloudApi.
            StepId.STEP_ID_DOUBLE_CLOUD_REQUEST -> CourseRoomFlowTracker.instance.apply {
                this.trackEvent(
                    classDualCloudApi,
                    liveAiStepInfo,
                    duration,
                    "isSuccess",
                    isNormalEnd,
                    "noNetwork",
                    networkStatus(netError),
                    "errorInfo",
                    endInfo
                )
            }

            StepId.STEP_ID_ROOM_INFO_REQUEST -> CourseRoomFlowTracker.instance.apply {
                this.trackEvent(
                    classDataApi,
                    liveAiStepInfo,
                    duration,
                    "isSuccess",
                    isNormalEnd,
                    "noNetwork",
                    networkStatus(netError),
                    "errorInfo",
                    endInfo
                )
            }

            // The outcome flag is inverted: a success ("1") is sent as isUpdate "0", and a failure
            // as "1"; the low-device check below does the same.
            StepId.STEP_ID_APP_UPDATE -> CourseRoomFlowTracker.instance.apply {
                this.trackEvent(
                    classForceUpgradeCheck,
                    liveAiStepInfo,
                    duration,
                    "isUpdate",
                    if (isNormalEnd == "1") "0" else "1"
                )
            }

            StepId.STEP_ID_LOW_DEVICE_CHECK -> CourseRoomFlowTracker.instance.apply {
                this.trackEvent(
                    classLowEndDevice,
                    liveAiStepInfo,
                    duration,
                    "isLowDevice",
                    if (isNormalEnd == "1") "0" else "1"
                )
            }

            // Permission, space check, 4G hint and enter-room send only the duration, so a success
            // and a failure produce the same event.
            StepId.STEP_ID_PERMISSION -> CourseRoomFlowTracker.instance.apply {
                this.trackEvent(micCameraPermission, liveAiStepInfo, duration)
            }

            StepId.STEP_ID_SPACE_CHECK -> CourseRoomFlowTracker.instance.apply {
                this.trackEvent(classSpaceCheck, liveAiStepInfo, duration)
            }

            StepId.STEP_ID_4G_HINT -> CourseRoomFlowTracker.instance.apply {
                this.trackEvent(classNetworkTip, liveAiStepInfo, duration)
            }

            // If liveAiStepInfo is null, each size and isFirst field becomes the text "null",
            // because toString on a nullable value gives that string.
            StepId.STEP_ID_DOWNLOADING -> CourseRoomFlowTracker.instance.apply {
                this.trackEvent(
                    classDownloadProcess, liveAiStepInfo, duration,
                    "isSuccess", isNormalEnd,
                    "noNetwork", networkStatus(netError),
                    "errorInfo", endInfo,
                    "serverSize", liveAiStepInfo?.downloadServerSize.toString(),
                    "downloadSize", liveAiStepInfo?.downloadRealSize.toString(),
                    "isFirst", liveAiStepInfo?.isFirst.toString()
                )
            }

            StepId.STEP_ID_ENTER_ROOM -> CourseRoomFlowTracker.instance.apply {
                this.trackEvent(classDisplay, liveAiStepInfo, duration)
            }

            StepId.STEP_ID_COCOS -> CourseRoomFlowTracker.instance.apply {
                this.trackEvent(
                    classCocInstall,
                    liveAiStepInfo,
                    duration,
                    "isSuccess",
                    isNormalEnd,
                    "errorInfo",
                    endInfo
                )
            }

            StepId.STEP_ID_SIGNAL -> CourseRoomFlowTracker.instance.apply {
                this.trackEvent(
                    classSignalInstall,
                    liveAiStepInfo,
                    duration,
                    "isSuccess",
                    isNormalEnd,
                    "errorInfo",
                    endInfo
                )
            }

            else -> {}
        }
    }

    /**
     * Only the double-cloud step emits the flow-start event, marking the beginning of the
     * enter-room flow.
     */
    private fun reportDoubleCloud(stepIdEnum: StepId, liveAiStepInfo: TrackEvent?) {
        if (stepIdEnum == StepId.STEP_ID_DOUBLE_CLOUD_REQUEST) {
            CourseRoomFlowTracker.instance.reportDownloadProcess(
                CourseRoomFlowTracker.instance.classFlowStart,
                liveAiStepInfo
            )
        }
    }

    fun startStep(stepIdEnum: StepId, liveAiStepInfo: TrackEvent?) {
        LiveLogAiStepTask.debug("${stepIdEnum.stepName}-开始")
        // The timer is stamped before the flow-start report, so the time spent reporting is
        // counted in the step's duration.
        markStepStart(stepIdEnum)
        reportDoubleCloud(stepIdEnum, liveAiStepInfo)
    }

    fun startStepById(stepIdEnum: StepId, courseId: Long, lessonId: Long) {
        startStep(stepIdEnum, AiStepCache.getValueForce(courseId, lessonId))
    }

    fun reportStepSuccess(stepIdEnum: StepId, liveAiStepInfo: TrackEvent?) {
        val duration = elapsedSince(stepIdEnum)
        LiveLogAiStepTask.debug("${stepIdEnum.stepName}-完成--耗时：${duration}毫秒]")
        // No endInfo is passed, so errorInfo carries the default text "null", while a failure
        // defaults to an empty string.
        reportStepEnd("1", stepIdEnum, liveAiStepInfo, duration)
    }

    fun reportStepSuccessById(stepIdEnum: StepId, courseId: Long, lessonId: Long) {
        reportStepSuccess(stepIdEnum, AiStepCache.getValueForce(courseId, lessonId))
    }

    fun reportStepFailed(
        stepIdEnum: StepId, liveAiStepInfo: TrackEvent?, endInfo: String = "", netError: NetError? = null
    ) {
        val duration = elapsedSince(stepIdEnum)
        LiveLogAiStepTask.debug("${stepIdEnum.stepName}--阻塞--耗时：${duration}毫秒]--进教室失败 错误信息:[${endInfo}]")
        reportStepEnd("0", stepIdEnum, liveAiStepInfo, duration, endInfo, netError)
    }

    /**
     * No netError is forwarded, so noNetwork here depends only on whether the device is connected
     * at that moment.
     */
    fun reportStepError(stepIdEnum: StepId, courseId: Long, lessonId: Long, errorInfo: String) {
        reportStepFailed(stepIdEnum, AiStepCache.getValueForce(courseId, lessonId), errorInfo)
    }

    private fun reportExit(liveAiStepInfo: TrackEvent?, duration: Long, exitInfo: String) {
        CourseRoomFlowTracker.instance.trackEvent(
            CourseRoomFlowTracker.instance.classActiveExit,
            liveAiStepInfo,
            duration,
            "exitInfo",
            exitInfo
        )
    }

    fun onUserExit(courseId: Long, lessonId: Long, errorInfo: String) {
        // Measured from the double-cloud start, so this covers the flow up to the exit no matter
        // which step was running.
        val duration = nowMillis() - enterRoomTime
        LiveLogAiStepTask.debug("用户主动退出进教室流程--结束--耗时:${duration}毫秒--$errorInfo")
        reportExit(AiStepCache.getValueForce(courseId, lessonId), duration, errorInfo)
    }

    fun onAppBackground(courseId: Long, lessonId: Long, stepType: Int = 1) {
        LiveLogAiStepTask.debug("APP 切换到后台")
        backgroundTime = nowMillis()
        // A duration of -1 is sent because no time has been spent in the background yet; frontBack
        // "0" marks going to the background.
        CourseRoomFlowTracker.instance.trackEvent(
            CourseRoomFlowTracker.instance.downloadPageSwitch,
            AiStepCache.getValueForce(courseId, lessonId),
            -1,
            "frontBack",
            "0",
            "stepType",
            stepType.toString()
        )
    }

    fun onAppForeground(courseId: Long, lessonId: Long, stepType: Int = 1) {
        // Relies on onAppBackground having run first; otherwise the base is an older background
        // time or the initial 0.
        val duration = nowMillis() - backgroundTime
        LiveLogAiStepTask.debug("APP 从后台回到前台，在后台停留时间:${duration}毫秒")
        CourseRoomFlowTracker.instance.trackEvent(
            CourseRoomFlowTracker.instance.downloadPageSwitch,
            AiStepCache.getValueForce(courseId, lessonId),
            duration,
            "frontBack",
            "1",
            "stepType",
            stepType.toString()
        )
    }

    fun reportStepStart(stepIdEnum: StepId, courseId: Long, lessonId: Long) = startStepById(stepIdEnum, courseId, lessonId)

    fun reportStepDone(stepIdEnum: StepId, courseId: Long, lessonId: Long) = reportStepSuccessById(stepIdEnum, courseId, lessonId)

    /**
     * A null errorInfo is sent as an empty string.
     */
    fun reportStepFailed(stepIdEnum: StepId, courseId: Long, lessonId: Long, errorInfo: String?) =
        reportStepError(stepIdEnum, courseId, lessonId, errorInfo ?: "")

    /**
     * Background and foreground reports made through this alias always use the default stepType of
     * 1.
     */
    fun reportPause(courseId: Long, lessonId: Long) = onAppBackground(courseId, lessonId)

    fun reportResume(courseId: Long, lessonId: Long) = onAppForeground(courseId, lessonId)
}
