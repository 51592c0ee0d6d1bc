/*
 * Compose event holding two optional no-argument callbacks, each stored by its on-method, null
 * until registered and replaced by any later registration.
 */
package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.base.ComposeEvent

class TouchHandlerEvent : ComposeEvent() {

    var handlerDown: (() -> Unit)? = null
        private set

    var handlerCheck: (() -> Unit)? = null
        private set

    fun onHandlerDown(handlerDown: () -> Unit) {
        this.handlerDown = handlerDown
    }

    fun onHandlerCheck(handlerCheck: () -> Unit) {
        this.handlerCheck = handlerCheck
    }

}
