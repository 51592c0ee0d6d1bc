package com.baidu.homework.utils

import android.os.StatFs
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object StorageUtils {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    // Falls back to 1 GB when the free space can't be read or is reported as zero.
    @JvmStatic
    fun getAvailableBytes(path: String?): Long {
        val result = PatchProxy.proxy(arrayOf<Any?>(path), null, changeQuickRedirect, true, 16353,
                arrayOf<Class<*>>(String::class.java), java.lang.Long.TYPE)
        if (result.isSupported) {
            return result.result as Long
        }
        val availableBytes = try {
            val stat = StatFs(path)
            // Free bytes are block size times available blocks. For example, 4096 × 262144 =
            // 1073741824.
            stat.blockSizeLong * stat.availableBlocksLong
        } catch (tr: Exception) {
            tr.printStackTrace()
            // Any exception from StatFs gives the same fallback as a zero reading, 1024³ =
            // 1073741824 bytes.
            return 1024L * 1024 * 1024
        }
        return if (availableBytes == 0L) 1024L * 1024 * 1024 else availableBytes
    }
}
