package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.ComposeEvent

class ComposeHandlerEvent : ComposeEvent() {
    var handler: (()-> Unit)? = null
        /**
         * Only onCheckedChanged can assign it. It stays null until a callback is registered.
         */
        private set

    // Registers the callback run when the checked state changes.
    fun onCheckedChanged(handler: () -> Unit) {
        this.handler = handler
    }
}
