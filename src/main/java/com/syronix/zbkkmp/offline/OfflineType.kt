package com.syronix.zbkkmp.offline

/** What an offline download holds. */
enum class OfflineType {
    UNIT
}
