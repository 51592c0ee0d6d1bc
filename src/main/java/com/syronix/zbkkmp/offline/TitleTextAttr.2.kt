package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.TextAttr

/**
 * 标题文本属性配置
 */
internal object TitleTextAttr : (TextAttr) -> Unit {
    override fun invoke(attr: TextAttr) {
        attr.fontSize(18f)
        attr.text("选择下载章节")
        // In ARGB, an alpha of 0xDE is 222/255, about 87% opaque black.
        attr.color(0xDE000000)
    }
}
