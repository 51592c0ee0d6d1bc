package com.syronix.zbkkmp.offline.view.offline

import com.syronix.zbkkmp.offline.OfflineModel.OfflineItem

/** Values the downloading rows show for their items. */
class TypeUtils private constructor() {

    /** The item's progress (0 to 1) as a whole percent, without the sign: 0.425 gives "42". */
    fun getDownloadResourcePercent(item: OfflineItem): String = (item.progress * 100).toInt().toString()

    companion object {
        val instance = TypeUtils()
    }
}
