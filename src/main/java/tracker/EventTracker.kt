package tracker

import com.baidu.homework.common.statistics.StatisticsBase

/**
 * Stat events of the live room and playback. Each event carries the current lesson, course, room
 * and live stage (the screens set them as they open and reset them as they close) and the extra
 * values set with [setCloseWebViewValue].
 */
class EventTracker {
    companion object {
        @JvmField
        var lessonId: Long = -1

        @JvmField
        var courseId: Long = -1

        @JvmField
        var liveRoomId: Long = -1

        @JvmField
        var liveStage: Long = 0

        private val extras = LinkedHashMap<String, String>()

        /** A value that every later event carries; the key "" names the web-file switch. */
        @JvmStatic
        fun setCloseWebViewValue(key: String?, value: String?) {
            synchronized(extras) {
                extras[if (key.isNullOrEmpty()) "IsCloseWebFileProtocol" else key] = value ?: ""
            }
        }

        @JvmStatic
        fun track(event: String?) {
            if (event.isNullOrEmpty()) return
            val params = ArrayList<String>()
            params.add("lessonId"); params.add(lessonId.toString())
            params.add("courseId"); params.add(courseId.toString())
            params.add("liveRoomId"); params.add(liveRoomId.toString())
            params.add("liveStage"); params.add(liveStage.toString())
            synchronized(extras) {
                for ((k, v) in extras) {
                    params.add(k); params.add(v)
                }
            }
            StatisticsBase.onNlogStatEvent(event, *params.toTypedArray())
        }

        @JvmStatic
        fun trackEvent(event: String?) = track(event)

        @JvmStatic
        fun logEvent(event: String?) = track(event)

        @JvmStatic
        fun report(event: String?) = track(event)

        @JvmStatic
        fun onEvent(event: String?) = track(event)

        /** The user left the page. */
        @JvmStatic
        fun reportBack(event: String?) = track(event)
    }
}
