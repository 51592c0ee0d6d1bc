package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.views.ImageAttr

/**
 * The download bar's leading icon, before the title text.
 */
internal object LeadingImageAttr : (ImageAttr) -> Unit {
    override fun invoke(attr: ImageAttr) {
        attr.marginLeft(16f)
        attr.size(20f, 20f)
        attr.src(ImageUri.commonAssets("off_downloading.png"))
    }
}
