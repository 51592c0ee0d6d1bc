/*
 * Styles the empty-state title as bold 16-size dark text with a 15 margin, the largest font and
 * margin of the three text lines.
 */
package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.views.TextAttr

internal class EmptyTitleTextAttrBuilder private constructor() : (TextAttr) -> Unit {

    companion object {
        val instance: EmptyTitleTextAttrBuilder = EmptyTitleTextAttrBuilder()
    }

    override fun invoke(attr: TextAttr) {
        attr.margin(15f)
        attr.fontSize(16f)
        attr.color(0xFF333333)
        attr.fontWeightBold()
        attr.text("暂无离线课程")
    }
}
