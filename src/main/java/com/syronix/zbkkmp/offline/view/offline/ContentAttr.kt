package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.views.DivAttr

/**
 * The white card of one course, beside its check box; the 16 side margins are taken off the
 * page's width.
 */
internal object ContentAttr : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.width(attr.pagerData.pageViewWidth - 32f)
        attr.backgroundColor(Color.WHITE)
        attr.flexDirectionColumn()
        attr.marginLeft(16f)
        attr.marginRight(16f)
        attr.marginTop(12f)
        attr.padding(16f)
        attr.borderRadius(6f)
    }
}
