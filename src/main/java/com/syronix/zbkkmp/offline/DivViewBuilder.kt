/*
 * Builds a div by applying DivHeightStyle as its attribute block.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivView

internal object DivViewBuilder : (DivView) -> Unit {
    override fun invoke(view: DivView) {
        view.attr(DivHeightStyle)
    }
}
