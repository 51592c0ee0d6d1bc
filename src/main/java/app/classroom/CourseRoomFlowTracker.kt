/*
 * Holds the stat events for the classroom-entry and download flow in one singleton and reports
 * them with a step's trace data. trackEvent turns a TrackEvent into a flat key/value list, logs it
 * and passes it to StatReporter.track. When stepInfo is null, it only logs and sends nothing.
 * reportDownloadProcess leaves duration at its default of -1, so no duration pair is sent.
 */
package app.classroom

import app.livelog.LiveLogAiStepTask
import app.report.TrackEvent
import app.stat.StatEvent
import app.stat.StatReporter

object CourseRoomFlowTracker {

    /**
     * Returns the object itself, so Java-style callers can reach it through an instance accessor.
     */
    val instance: CourseRoomFlowTracker
        get() = this

    val classFlowStart = StatEvent("进教室流程开始", "HBR_001")

    val classDualCloudApi = StatEvent("进教室双云接口", "HBR_002")

    val classDataApi = StatEvent("进教室数据接口", "HBR_003")

    val classForceUpgradeCheck = StatEvent("进教室强升判断", "HBR_004")

    val classLowEndDevice = StatEvent("进教室低端设备", "HBR_005")

    val micCameraPermission = StatEvent("麦克风相机权限", "HBR_006")

    val classSpaceCheck = StatEvent("进教室空间检查", "HBR_007")

    val classNetworkTip = StatEvent("进教室4G网提示", "HBR_008")

    val classDownloadProcess = StatEvent("进教室下载过程", "HBR_009")

    val classCocInstall = StatEvent("进教室coc安装", "HBR_010")

    val classSignalInstall = StatEvent("进教室信令安装", "HBR_011")

    val classDisplay = StatEvent("进教室教室展现", "HBR_012")

    val classActiveExit = StatEvent("进教室主动退出", "HBR_013")

    val downloadPageSwitch = StatEvent("下载页前后台切换", "HBR_014")

    /** Reports a point of the download flow, such as the flow's start, with no duration. */
    fun reportDownloadProcess(event: StatEvent, stepInfo: TrackEvent?) {
        trackEvent(event, stepInfo)
    }

    fun trackEvent(event: StatEvent, stepInfo: TrackEvent?, duration: Long = -1L, vararg extraParam: String?) {

        if (stepInfo == null) {
            LiveLogAiStepTask.logger.info("埋点异常:${event.category}:stepInfo null")
        }

        if (stepInfo != null) {
            // The list alternates key then value. Extra params are appended as given, so they stay
            // paired only if callers pass them in key/value order.
            val list: ArrayList<String> = arrayListOf()
            list.add("traceID")
            list.add(stepInfo.timestampText)
            list.add("courseID")
            list.add(stepInfo.courseId.toString())
            list.add("lessonID")
            list.add(stepInfo.lessonId.toString())
            list.add("liveRoomId")
            list.add(stepInfo.liveRoomId.toString())
            // The default of -1 leaves duration out, while 0 is still sent. For example, a
            // duration of 1200 adds "duration", "1200".
            if (duration >= 0) {
                list.add("duration")
                list.add("$duration")
            }

            // Null extras are skipped instead of being sent as text, which shifts any later items
            // by one slot in the key/value order.
            extraParam.forEach {
                if (it != null) {
                    list.add(it)
                }
            }
            LiveLogAiStepTask.logger.info("埋点:${event.category}:${list.toTypedArray().contentToString()}")
            StatReporter.track(event, *list.toTypedArray())
        }
    }
}
