package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.TextAttr

class TitleTextAttr(
    private val offlinePage: OfflinePage
) : (TextAttr) -> Unit {
    override fun invoke(attr: TextAttr) {
        // Not absolute, so the title sits in normal flow after the leading image.
        attr.marginLeft(12f)
        attr.fontSize(14f)
        attr.text(offlinePage.titleText())
        attr.color(offlinePage.titleColor())
        // Bold only on iOS and Android; other platforms keep the default weight.
        if (attr.pagerData.isIOS || attr.pagerData.isAndroid) {
            attr.fontWeightBold()
        }
    }
}
