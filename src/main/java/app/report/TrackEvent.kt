/*
 * Tracks a download event for one course lesson and stores itself in AiStepCache, keyed by
 * courseId and lessonId, on creation and after each change to downloadServerSize, downloadRealSize
 * or isFirst.
 */
package app.report

import java.io.Serializable
import live.ai.cache.AiStepCache

class TrackEvent(
    val courseId: Long,
    val lessonId: Long,
    val liveRoomId: Long,
    val router: String,
    private val timestamp: Long,
    private val funcId: Int = -1,
    private val customId: Int = -1,
    private val from: String = "click",
) : Serializable {
    val timestampText = timestamp.toString()

    var downloadServerSize = 0L
        set(value) {
            field = value
            save()
        }

    /** 下载真实大小 */
    var downloadRealSize = 0L
        private set

    /** 第几次 */
    var isFirst = 0
        set(value) {
            field = value
            save()
        }

    init {
        save()
    }

    /**
     * Adds to the running total rather than replacing it, then stores again.
     */
    fun addDownloadRealSize(downloadRealSize: Long) {
        this.downloadRealSize += downloadRealSize
        save()
    }

    fun save() {
        AiStepCache.storeValue(courseId, lessonId, this)
    }
}
