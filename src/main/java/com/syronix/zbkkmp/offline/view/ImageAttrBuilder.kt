/*
 * Sets the empty-state illustration to a fixed size of 160 by 120 and loads it by file name from
 * the common assets.
 */
package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.views.ImageAttr

internal class ImageAttrBuilder private constructor() : (ImageAttr) -> Unit {

    companion object {
        val instance: ImageAttrBuilder = ImageAttrBuilder()
    }

    override fun invoke(attr: ImageAttr) {
        attr.size(160f, 120f)
        attr.src(ImageUri.commonAssets("icon_mix_course_cache_empty_let_go.png"))
    }
}
