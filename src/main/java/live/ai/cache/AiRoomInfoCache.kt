/*
 * Caches one LiveAiRoomInfo per course and lesson through the shared base cache, keyed by both
 * ids, and returns an empty LiveAiRoomInfo when the cache yields nothing.
 */
package live.ai.cache

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo
import com.baidu.homework.livecommon.baseroom.flow.cache.BaseCache

import java.io.Serializable

/**
 * AI房间信息缓存
 */
object AiRoomInfoCache : BaseCache<LiveAiRoomInfo>() {

    fun getAiRoomInfo(courseId: Long, lessonId: Long): LiveAiRoomInfo {
        return getValueForce(courseId, lessonId) ?: LiveAiRoomInfo()
    }

    override fun getKey(courseId: Long, lessonId: Long): String {
        // For course 12 and lesson 34, the key is "live_ai_12 _34", with a space before the
        // underscore.
        return "live_ai_" + courseId + " _" + lessonId
    }

    override fun getValue(courseId: Long, lessonId: Long): LiveAiRoomInfo {
        return getAiRoomInfo(courseId, lessonId)
    }
}
