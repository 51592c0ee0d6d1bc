package com.baidu.homework.utils

import android.os.StatFs
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object StorageUtils {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    // Falls back to 1 GB when the free space can't be read or the block size reads as zero. A
    // full disk reports 0.
    @JvmStatic
    fun getAvailableBytes(path: String?): Long {
        val result = PatchProxy.proxy(arrayOf<Any?>(path), null, changeQuickRedirect, true, 16353,
                arrayOf<Class<*>>(String::class.java), java.lang.Long.TYPE)
        if (result.isSupported) {
            return result.result as Long
        }
        val availableBytes = try {
            val stat = StatFs(path)
            if (stat.blockSizeLong == 0L) return 1024L * 1024 * 1024
            // Free bytes are block size times available blocks. For example, 4096 × 262144 =
            // 1073741824.
            stat.blockSizeLong * stat.availableBlocksLong
        } catch (tr: Exception) {
            tr.printStackTrace()
            // Any exception from StatFs gives the same fallback as a zero block size, 1024³ =
            // 1073741824 bytes.
            return 1024L * 1024 * 1024
        }
        return availableBytes
    }
}
