/*
 * Centers the children of the empty-state View on the cross axis; EmptyContentBuilder applies it
 * before adding any child.
 */
package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.views.DivAttr

internal class DivAttrBuilder private constructor() : (DivAttr) -> Unit {

    companion object {
        val instance: DivAttrBuilder = DivAttrBuilder()
    }

    override fun invoke(attr: DivAttr) {
        attr.alignItemsCenter()
    }
}
