/*
 * Styles the download-tip line as grey 14-size text with a 9 margin; its sentence ends with a
 * comma and continues in HintTextAttrBuilder's line.
 */
package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.views.TextAttr

internal class DownloadTipTextAttrBuilder private constructor() : (TextAttr) -> Unit {

    companion object {
        val instance: DownloadTipTextAttrBuilder = DownloadTipTextAttrBuilder()
    }

    override fun invoke(attr: TextAttr) {
        attr.margin(9f)
        attr.fontSize(14f)
        attr.color(0xFF999999)
        attr.text("你可以将重难点课程下载，")
    }
}
