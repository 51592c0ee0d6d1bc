/*
 * Styles the back icon as a 24-point image from the common assets, placed 12 down and 16 in from
 * the left.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.views.ImageAttr

/**
 * 返回图标属性配置
 */
internal object BackIconAttr : (ImageAttr) -> Unit {
    override fun invoke(attr: ImageAttr) {
        attr.marginTop(12f)
        attr.size(24f, 24f)
        attr.marginLeft(16f)
        attr.src(ImageUri.commonAssets("off_title_back.png"))
    }
}
