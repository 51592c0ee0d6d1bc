/*
 * Pins a 20×20 arrow image absolutely, 21 units from the right edge, one unit lower on Android.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.views.ImageAttr

val ArrowImageAttr: (ImageAttr) -> Unit = { attr ->
    attr.positionAbsolute()
    attr.right(21f)
    attr.top(if (attr.pagerData.isAndroid) 20f else 19f)
    attr.size(20f, 20f)
    attr.src(ImageUri.commonAssets("mvp_off_arr_r.png"))
}
