package com.syronix.zbkkmp.offline

import com.syronix.zbkkmp.base.BridgeHelper

/** Log lines of the offline pages, handed to the native side's log. */
internal object OLog {
    fun i(content: String) {
        BridgeHelper.log(content)
    }
}
