package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivAttr

/**
 * The download bar's row: icon and title side by side; the arrow and the count sit absolutely at
 * its right (ArrowImageAttr, CountTextAttr).
 */
internal object ItemRowAttr : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.flexDirectionRow()
        attr.alignItemsCenter()
        attr.height(60f)
    }
}
