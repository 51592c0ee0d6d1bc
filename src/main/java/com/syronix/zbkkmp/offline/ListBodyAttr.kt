/*
 * Makes the list fill the remaining space (flex 1) on a grey background; invoke only calls
 * configure.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.ListAttr

object ListBodyAttr : (ListAttr) -> Unit {
    fun configure(attr: ListAttr) {
        attr.flex(1f)
        attr.backgroundColor(0xffedeff0)
    }

    override fun invoke(attr: ListAttr) {
        configure(attr)
    }
}
