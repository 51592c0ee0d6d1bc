package com.dradenor.yike.mvp.kmp.util

import android.os.Environment
import android.os.StatFs
import com.dradenor.yike.mvp.offline.model.OfflineListItem
import com.dradenor.yike.mvp.offline.util.FormatFileSizeHelper

/**
 * 离线缓存（Kuikly 页面）共用的数据：当前显示的课程列表，以及设备剩余空间。
 */
object KmpUtil {
    val showList: ArrayList<OfflineListItem> = ArrayList()

    /** The free space of the device's data storage, formatted for display. */
    val availableSpace: String
        get() = try {
            val stat = StatFs(Environment.getDataDirectory().path)
            FormatFileSizeHelper.format(stat.availableBytes)
        } catch (e: IllegalArgumentException) {
            FormatFileSizeHelper.format(0)
        }

    /** The shown course of this id, or an empty item for it. */
    fun getOfflineListItem(courseId: Long): OfflineListItem =
        showList.firstOrNull { it.courseId == courseId } ?: OfflineListItem(courseId)
}
