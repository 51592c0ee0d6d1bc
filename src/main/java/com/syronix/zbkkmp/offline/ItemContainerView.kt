/*
 * Styles a div with ItemContainerAttr, then nests one ItemRowView row inside it, sharing the same
 * OfflinePage.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.View

class ItemContainerView(
    private val offlinePage: OfflinePage
) : (DivView) -> Unit {
    override fun invoke(view: DivView) {
        view.attr(ItemContainerAttr)
        view.View(ItemRowView(offlinePage))
    }
}
