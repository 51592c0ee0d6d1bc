/*
 * Styles an image view with ArrowImageAttr, giving the right-pinned arrow.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.ImageView

val ArrowImageView: (ImageView) -> Unit = { ref ->
    ref.attr(ArrowImageAttr)
}
