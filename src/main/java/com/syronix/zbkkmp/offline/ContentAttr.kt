package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.views.DivAttr

/**
 * The lesson picker's title bar, below the status bar: 48 high, the page's width.
 */
internal object ContentAttr : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.marginTop(attr.pagerData.statusBarHeight)
        attr.size(attr.pagerData.pageViewWidth, 48f)
        attr.flexDirectionRow()
        attr.backgroundColor(Color.WHITE)
    }
}
