/*
 * Applies DividerAttr to a div, producing the divider strip.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivView

val DividerView: (DivView) -> Unit = { view ->
    view.attr(DividerAttr)
}
