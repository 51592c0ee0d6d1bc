package com.syronix.zbkkmp.offline.view.offline

import com.tencent.kuikly.core.views.TextAttr

/**
 * The space the course's downloads take ("spaceCount", kept in RouteTrace.description).
 */
internal class OfflineTitleTextAttrSetup(private val selectView: InitConfig) : (TextAttr) -> Unit {
    override fun invoke(attr: TextAttr) {
        attr.marginTop(8f)
        attr.fontSize(12f)
        attr.color(0xFF9DA0A3)
        attr.text(selectView.attr.itemModel.description)
    }
}
