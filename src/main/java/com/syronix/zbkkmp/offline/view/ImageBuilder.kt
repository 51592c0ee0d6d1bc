/*
 * Attaches ImageAttrBuilder to the image view that EmptyContentBuilder adds first, before the
 * title.
 */
package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.views.ImageView

internal class ImageBuilder private constructor() : (ImageView) -> Unit {

    companion object {
        val instance: ImageBuilder = ImageBuilder()
    }

    override fun invoke(view: ImageView) {
        view.attr(ImageAttrBuilder.instance)
    }
}
