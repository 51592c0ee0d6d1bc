/*
 * Applies HintTextAttrBuilder to the final text view that EmptyContentBuilder adds, which closes
 * the empty-state column.
 */
package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.views.TextView

internal class HintTextBuilder private constructor() : (TextView) -> Unit {

    companion object {
        val instance: HintTextBuilder = HintTextBuilder()
    }

    override fun invoke(view: TextView) {
        view.attr(HintTextAttrBuilder.instance)
    }
}
