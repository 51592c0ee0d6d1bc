/*
 * Caches one TrackEvent per course and lesson through the shared base cache, keyed by both ids;
 * reads go straight to getValueForce with no default value.
 */
package live.ai.cache

import app.report.TrackEvent
import com.baidu.homework.livecommon.baseroom.flow.cache.BaseCache

import java.io.Serializable

/**
 * AI教学环节缓存
 */
object AiStepCache : BaseCache<TrackEvent>() {

    fun getAiStepInfo(courseId: Long, lessonId: Long): TrackEvent {
        return getValueForce(courseId, lessonId)
    }

    override fun getKey(courseId: Long, lessonId: Long): String {
        // The step prefix keeps these keys apart from room-info keys: for course 12 and lesson 34,
        // the key is "live_ai_step_12 _34".
        return "live_ai_step_" + courseId + " _" + lessonId
    }

    override fun getValue(courseId: Long, lessonId: Long): TrackEvent {
        return getAiStepInfo(courseId, lessonId)
    }
}
