/*
 * Styles a div as a strip 4 units high, filled with color 0xFFEDEFF0.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivAttr

internal object DivHeightStyle : (DivAttr) -> Unit {
    override fun invoke(attr: DivAttr) {
        attr.height(4f)
        attr.backgroundColor(0xFFEDEFF0)
    }
}
