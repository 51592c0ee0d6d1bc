package com.dradenor.yike.mvp.chatbook

import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache
import com.dradenor.yike.mvp.util.LivingRecordHelper
import org.json.JSONObject

/**
 * The "big reader" lessons: recorded lessons shown as if live ("fake live"). How such a lesson
 * ends is its style's end page ("showEndPageConf.type"): 1 ends on the live-two view, 2 on the
 * digital human. The teacher's part of a fake live starts with the lesson status "in class".
 */
object BigReaderStateUtil {
    const val END_STYLE_LIVE_TWO = 1
    const val END_STYLE_PEOPLE = 2

    private fun endStyle(courseId: Long, lessonId: Long): Int {
        val initroom = InitRoomCache.getInstance().getValueOrNull(courseId, lessonId) ?: return 0
        return initroom.studentTplConf?.styleConfigDTO?.showEndPageConf?.type ?: 0
    }

    fun isLiveTwoEndStyle(courseId: Long, lessonId: Long): Boolean = endStyle(courseId, lessonId) == END_STYLE_LIVE_TWO

    fun isPeopleEndStyle(courseId: Long, lessonId: Long): Boolean = endStyle(courseId, lessonId) == END_STYLE_PEOPLE

    /** Whether the lesson is a fake live of either end style. */
    fun isBigReadBookFakeLive(courseId: Long, lessonId: Long): Boolean =
        isLiveTwoEndStyle(courseId, lessonId) || isPeopleEndStyle(courseId, lessonId)

    /** Whether the teacher's part of the fake live has started. */
    fun hasFaveLiveTwoStart(courseId: Long, lessonId: Long): Boolean =
        isBigReadBookFakeLive(courseId, lessonId) && LivingRecordHelper.getInstance().courseStatus == 1

    /** A fake live checks on return from the background whether it has ended meanwhile. */
    fun isCheckEndOnResume(courseId: Long, lessonId: Long): Boolean = isBigReadBookFakeLive(courseId, lessonId)

    /** The live-two end style plays on from where the lesson is now, so its progress is reset. */
    fun isResetPlaybackProgress(courseId: Long, lessonId: Long): Boolean = isLiveTwoEndStyle(courseId, lessonId)

    /** A fake live keeps its video in step with the server's time. */
    fun getConfigTimestampSync(courseId: Long, lessonId: Long): Boolean = isBigReadBookFakeLive(courseId, lessonId)

    /**
     * The digital human's video times (a JSON object or a map of start time to end time, in
     * seconds) as the player's map; empty when there are none.
     */
    fun getLivePeopleTimeMap(times: Any?): Map<Long, Long> {
        val result = LinkedHashMap<Long, Long>()
        when (times) {
            is Map<*, *> -> times.forEach { (k, v) ->
                val key = k?.toString()?.toLongOrNull()
                val value = v?.toString()?.toLongOrNull()
                if (key != null && value != null) result[key] = value
            }
            is String -> try {
                val json = JSONObject(times)
                json.keys().forEach { k -> k.toLongOrNull()?.let { result[it] = json.optLong(k) } }
            } catch (e: Exception) {
            }
        }
        return result
    }
}
