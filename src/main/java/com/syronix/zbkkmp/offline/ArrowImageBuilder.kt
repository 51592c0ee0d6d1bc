/*
 * Applies LeadingImageAttr to the given image view; the right-side arrow instead comes from
 * ArrowImageView.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.ImageView

object ArrowImageBuilder : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        view.attr(LeadingImageAttr)
    }
}
