package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.views.DivAttr

/**
 * The download bar's box under the title bar: a white strip of the page's width.
 */
internal object ItemContainerAttr : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.width(attr.pagerData.pageViewWidth)
        attr.height(60f)
        attr.backgroundColor(Color.WHITE)
    }
}
