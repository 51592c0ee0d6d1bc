/*
 * Makes the list take the remaining space through flex 1, with color 0xFFEDEFF0 behind it.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.ListAttr

internal object ListStyleBlock : (ListAttr) -> Unit {
    private fun applyListStyle(attr: ListAttr) {
        attr.flex(1f)
        attr.backgroundColor(0xFFEDEFF0)
    }

    override fun invoke(attr: ListAttr) {
        applyListStyle(attr)
    }
}
