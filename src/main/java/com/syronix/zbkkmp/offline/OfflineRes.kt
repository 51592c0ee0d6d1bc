package com.syronix.zbkkmp.offline

import app.route.model.OfflineItem
import com.syronix.zbkkmp.offline.util.SizeFormatter

/** One build of an offline download: the module it belongs to. */
class OfflineBuild(val moduleName: String?)

/** One offline download (a unit of a course), with its size in bytes and its state. */
class OfflineRes(
    val offlineId: String?,
    val offlineType: String?,
    val unitName: String?,
    val unitId: String?,
    val size: Long?,
    val sequence: Int?,
    val builds: List<OfflineBuild>?,
    val buildId: String?,
    val typeCode: String?,
    val status: Int
) {
    /** The same unit of the same course as the listed lesson. */
    fun isEqualsWith(item: OfflineItem): Boolean = offlineId == item.offlineId && unitId == item.oId
}

/** A size in bytes as the lists show it, such as "12.3M"; null stays null. */
fun Long?.fileSizeToDisplaySizeValue(): String? = this?.let { SizeFormatter.formatBytes(it) }
