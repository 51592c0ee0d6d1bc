package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivAttr
import kotlin.jvm.functions.Function1

object DividerAttr : Function1<DivAttr, Unit> {
    override fun invoke(attr: DivAttr) {
        // A 4-unit strip in the same color as the list background.
        attr.height(4f)
        attr.backgroundColor(0xFFEDEFF0L)
    }
}
