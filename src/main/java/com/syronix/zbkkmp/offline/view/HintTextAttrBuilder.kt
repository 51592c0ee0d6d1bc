/*
 * Styles the last empty-state line as grey 14-size text with a 2 margin, finishing the sentence
 * that the download tip begins.
 */
package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.views.TextAttr

internal class HintTextAttrBuilder private constructor() : (TextAttr) -> Unit {

    companion object {
        val instance: HintTextAttrBuilder = HintTextAttrBuilder()
    }

    override fun invoke(attr: TextAttr) {
        attr.margin(2f)
        attr.fontSize(14f)
        attr.color(0xFF999999)
        attr.text("方便随时观看喔~")
    }
}
