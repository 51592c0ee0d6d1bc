/*
 * Binds one captured offline item to an item view by storing it as the ItemStateAttr itemModel
 * each time it is invoked.
 */
package com.syronix.zbkkmp.offline

import com.syronix.zbkkmp.offline.view.offline.ItemStateAttr
import app.route.model.Hop as OfflineItem

internal class ItemAttrBlock(private val item: OfflineItem) : (ItemStateAttr) -> Unit {
    private fun applyItemAttr(attr: ItemStateAttr) {
        attr.itemModel = item
    }

    override fun invoke(attr: ItemStateAttr) {
        applyItemAttr(attr)
    }
}
