package beltaria

import logging.Logger

/** The log of the host-rules requests. */
object NetLog {
    @JvmField
    val logger = Logger("NetProcessor", true)
}
