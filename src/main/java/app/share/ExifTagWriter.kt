/*
 * Writes a text tag into an image file's EXIF user comment on a background worker, then reports
 * through a callback. writeTagAsync rejects a null or missing file, an empty file or an empty tag
 * at once with false. Otherwise saveTag runs in the first worker, and the second worker then
 * reports true.
 */
package app.share

import androidx.exifinterface.media.ExifInterface

import com.baidu.homework.base.ResultCallback
import com.baidu.homework.common.work.TaskUtils
import com.baidu.homework.common.work.Worker

import java.io.File
import java.io.IOException

object ExifTagWriter {
    @JvmStatic
    fun writeTagAsync(file: File?, tag: String?, callback: ResultCallback<Boolean?>?) {
        if (file == null || tag == null || tag.length == 0 || !file.exists() || file.length() <= 0) {
            callback?.callback(false)
            return
        }
        TaskUtils.doRapidWorkAndPost(object : Worker() {
            public override fun work() {
                try {
                    saveTag(file, tag)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }, object : Worker() {
            public override fun work() {
                callback?.callback(true)
            }
        })
    }

    @Throws(IOException::class)
    private fun saveTag(imgFile: File, aiTag: String?) {
        val ei = ExifInterface(imgFile.path)
        ei.setAttribute(ExifInterface.TAG_USER_COMMENT, "" + aiTag) // 用户注解,AI识别结果放在这里
        ei.saveAttributes()
    }
}
