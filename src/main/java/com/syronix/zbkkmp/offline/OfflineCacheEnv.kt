package com.syronix.zbkkmp.offline

/** What the offline cache can do in this program: it keeps downloads on the device. */
class OfflineCacheEnv private constructor() {
    val isSupportLocalCache = true

    companion object {
        private val env = OfflineCacheEnv()

        fun instance() = env
    }
}
