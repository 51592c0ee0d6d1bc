/*
 * Compose event holding two optional callbacks, one taking a Boolean and one an Int; each is
 * stored by its on-method, stays null until then, and a later call replaces it.
 */
package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.base.ComposeEvent

class SelectionEvent : ComposeEvent() {

    var handlerSelect: ((index: Boolean) -> Unit)? = null
        private set

    var handlerDelete: ((index: Int) -> Unit)? = null
        private set

    fun onHandlerSelect(handlerSelect: (index: Boolean) -> Unit) {
        this.handlerSelect = handlerSelect
    }

    fun onHandlerDelete(handlerDelete: (index: Int) -> Unit) {
        this.handlerDelete = handlerDelete
    }

}
