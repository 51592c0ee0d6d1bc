package com.syronix.zbkkmp.offline

/** The state of an offline download, by the numbers the hosts' download lists use (4: downloaded). */
enum class OfflineStatus(val status: Int) {
    SUCCESS(4)
}
