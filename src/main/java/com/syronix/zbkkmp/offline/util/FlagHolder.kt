/*
 * Process-wide mutable boolean flag, false until some caller sets it.
 */
package com.syronix.zbkkmp.offline.util

object FlagHolder {
    var enabled: Boolean = false
}
