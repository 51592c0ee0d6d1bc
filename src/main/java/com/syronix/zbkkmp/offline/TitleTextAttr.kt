/*
 * Holds two title stylings: the companion applies a fixed size-18 heading, while an instance
 * styles a row title from the page's text and color.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.TextAttr

class TitleTextAttr(
    private val offlinePage: OfflinePage
) : (TextAttr) -> Unit {
    /**
     * 标题文本属性配置: the lesson picker's fixed title, used where no page is given.
     */
    companion object : (TextAttr) -> Unit {
        override fun invoke(attr: TextAttr) {
            attr.fontSize(18f)
            attr.text("选择下载章节")
            attr.color(0xDE000000)
        }
    }

    override fun invoke(attr: TextAttr) {
        attr.marginLeft(12f)
        attr.fontSize(14f)
        attr.text(offlinePage.titleText())
        attr.color(offlinePage.titleColor())
        // Bold is set only on iOS and Android; other platforms keep the default weight.
        if (attr.pagerData.isIOS || attr.pagerData.isAndroid) {
            attr.fontWeightBold()
        }
    }
}
