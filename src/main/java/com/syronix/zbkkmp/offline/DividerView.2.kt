package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivView
import kotlin.jvm.functions.Function1

object DividerView : Function1<DivView, Unit> {
    override fun invoke(view: DivView) {
        // Styling only; height and color come from DividerAttr.
        view.attr(DividerAttr)
    }
}
