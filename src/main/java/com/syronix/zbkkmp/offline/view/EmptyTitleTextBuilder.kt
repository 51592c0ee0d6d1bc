/*
 * Applies EmptyTitleTextAttrBuilder to the title text view, which EmptyContentBuilder adds as its
 * second child, right after the image.
 */
package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.views.TextView

internal class EmptyTitleTextBuilder private constructor() : (TextView) -> Unit {

    companion object {
        val instance: EmptyTitleTextBuilder = EmptyTitleTextBuilder()
    }

    override fun invoke(view: TextView) {
        view.attr(EmptyTitleTextAttrBuilder.instance)
    }
}
