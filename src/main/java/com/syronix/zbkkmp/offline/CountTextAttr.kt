/*
 * Styles the row's count label, taking its text from OfflinePage.countText().
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.TextAttr

class CountTextAttr(
    private val offlinePage: OfflinePage
) : (TextAttr) -> Unit {
    override fun invoke(attr: TextAttr) {
        attr.positionAbsolute()
        // The arrow spans right 21 to 41, so 44 leaves a 3-unit gap before it.
        attr.right(44f)
        attr.top(if (attr.pagerData.isAndroid || attr.pagerData.isIOS) 22f else 23f)
        attr.fontSize(12f)
        attr.text(offlinePage.countText())
        attr.color(0x61000000)
    }
}
