package com.dradenor.yike.mvp.plugin.digitalhuman

import logging.Logger2

/** The digital human's logs: the interaction's logic. */
object DhLog {
    @JvmField
    val L_LOGIC = Logger2("DhLogic", true)
}
