/*
 * Holds the download plan for one lesson of a course: the download tasks, whether CDN is
 * supported, and a total size. It compares, hashes and prints itself by all five fields. Being
 * Serializable, it also needs its task list to serialize.
 */
package app.live.download2

import download.task.DownloadTaskInfo
import java.io.Serializable

class LiveDownloadInfo(
        private val courseId: Long,
        private val lessonId: Long,
        val downLoadList: List<DownloadTaskInfo>,
        val isCdnSupport: Boolean,
        val downloadSize: Long
) : Serializable {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LiveDownloadInfo) return false

        if (courseId != other.courseId) return false
        if (lessonId != other.lessonId) return false
        // List equality compares elements in order, so the same tasks in a different order make
        // two infos unequal.
        if (downLoadList != other.downLoadList) return false
        if (isCdnSupport != other.isCdnSupport) return false
        if (downloadSize != other.downloadSize) return false

        return true
    }

    override fun hashCode(): Int {
        var result = courseId.hashCode()
        result = 31 * result + lessonId.hashCode()
        result = 31 * result + downLoadList.hashCode()
        // True adds 1 and false adds 0 here, so two infos differing only in isCdnSupport end up 31
        // apart in hash after the final step.
        result = 31 * result + (if (isCdnSupport) 1 else 0)
        result = 31 * result + downloadSize.hashCode()
        return result
    }

    override fun toString(): String {
        return "LiveDownloadInfo(courseId=$courseId, lessonId=$lessonId, downLoadList=$downLoadList, isCdnSupport=$isCdnSupport, downloadSize=$downloadSize)"
    }

}
