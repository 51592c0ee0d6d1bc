/*
 * Offers file-existence, file-recreation and same-day checks through one shared FileHelper
 * instance. The two wrappers on FileUtils2 call straight into FileHelper. Each FileHelper method
 * consults PatchProxy with the companion changeQuickRedirect and returns the patched result when
 * isSupported is set. deleteFile goes through toFile and createFile, which relies on
 * ensureDirectory for the parent; isToday relies on todayStartMillis. The file operations report
 * failure as false instead of throwing.
 */
package com.baidu.homework.utils

import android.text.TextUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File
import java.io.IOException
import java.util.Calendar

object FileUtils2 {
    @JvmField
    val instance = FileHelper()

    /** Whether timestamp falls on today, the device's local day. */
    @JvmStatic
    fun isSameDay(timestamp: Long): Boolean = instance.isToday(timestamp)

    /** Whether a file stands at path. */
    fun isValidPath(path: String?): Boolean = instance.fileExists(path)

    class FileHelper {
        private fun toFile(filePath: String): File {
            val result = PatchProxy.proxy(arrayOf<Any?>(filePath), this, changeQuickRedirect, false, 16348,
                    arrayOf<Class<*>>(String::class.java), File::class.java)
            if (result.isSupported) {
                return result.result as File
            }
            return java.io.File(filePath)
        }

        // Returns true only when a new empty file was made. It returns false for null, for an
        // existing file that cannot be deleted, for a parent that cannot be made a directory, or
        // when createNewFile throws IOException or finds the file already there.
        private fun createFile(destFile: File?): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any?>(destFile), this, changeQuickRedirect, false, 16349,
                    arrayOf<Class<*>>(File::class.java), java.lang.Boolean.TYPE)
            if (result.isSupported) {
                return result.result as Boolean
            } else if (destFile == null) {
                return false
            } else {
                if (destFile.exists() && !destFile.delete()) {
                    return false
                }
                return if (!ensureDirectory(destFile.parentFile)) {
                    false
                } else try {
                    destFile.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                    false
                }
            }
        }

        private fun ensureDirectory(dir: File?): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any?>(dir), this, changeQuickRedirect, false, 16350,
                    arrayOf<Class<*>>(File::class.java), java.lang.Boolean.TYPE)
            if (result.isSupported) {
                return result.result as Boolean
            }
            // An existing path counts only if it is a directory; a missing one is created together
            // with any missing ancestors. A null parent, as for a bare relative file name, fails.
            return dir != null && if (dir.exists()) dir.isDirectory else dir.mkdirs()
        }

        fun exists(path: String?): Boolean = fileExists(path)

        fun fileExists(path: String?): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any?>(path), this, changeQuickRedirect, false, 16346,
                    arrayOf<Class<*>>(String::class.java), java.lang.Boolean.TYPE)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return try {
                // Null or empty paths give false without touching the file system, and any
                // exception from File is also reported as false.
                if (!TextUtils.isEmpty(path)) {
                    if (!File(path).exists()) {
                        false
                    } else {
                        true
                    }
                } else {
                    false
                }
            } catch (ex: Exception) {
                false
            }
        }

        // Deletes any existing file at the path and creates a new empty one.
        fun deleteFile(path: String): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any?>(path), this, changeQuickRedirect, false, 16347,
                    arrayOf<Class<*>>(String::class.java), java.lang.Boolean.TYPE)
            if (result.isSupported) {
                return result.result as Boolean
            }
            // Any exception raised along the way, such as a SecurityException from delete or
            // mkdirs, becomes false.
            return try {
                createFile(toFile(path))
            } catch (e: Exception) {
                false
            }
        }

        fun isToday(timestamp: Long): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any?>(timestamp), this, changeQuickRedirect, false, 16351,
                    arrayOf<Class<*>>(java.lang.Long.TYPE), java.lang.Boolean.TYPE)
            if (result.isSupported) {
                return result.result as Boolean
            }
            val todayStartMillis = todayStartMillis
            // Half-open range covering 24 hours of milliseconds. With midnight at T, T + 86399999
            // is today and T + 86400000 is not; any time before T is false.
            return timestamp in todayStartMillis until todayStartMillis + 86400000
        }

        private val todayStartMillis: Long
            get() {
                val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16352,
                        arrayOf<Class<*>>(), java.lang.Long.TYPE)
                if (result.isSupported) {
                    return result.result as Long
                }
                // Calendar.getInstance uses the default time zone and the current time, so
                // clearing hour, minute, second and millisecond gives today's local midnight.
                val calendar = Calendar.getInstance()
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.MILLISECOND] = 0
                return calendar.timeInMillis
            }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
