/*
 * Configures a DivAttr as a horizontal row with its children vertically centered.
 */
package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.DivAttr

internal object RowCenterAttr: (DivAttr) ->Unit{
    override fun invoke(attr: DivAttr) {
        attr.flexDirectionRow()
        attr.alignItemsCenter()
    }
}
