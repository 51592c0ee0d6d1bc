package com.syronix.zbkkmp.offline

/** The offline downloads the pages know of, by course, kind and state. */
object OfflineResHandler {
    val records = mutableListOf<OfflineRes>()

    /** The downloads of [offlineId] of that kind and state, or null when there are none. */
    fun get(offlineId: String?, type: OfflineType, status: Int): MutableList<OfflineRes>? =
        records.filter { it.offlineId == offlineId && it.offlineType == type.name && it.status == status }
            .toMutableList().takeIf { it.isNotEmpty() }
}
