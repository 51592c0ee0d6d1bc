/*
 * Fills the empty-state View by centering its children and then adding the image, title, download
 * tip and hint in that order.
 */
package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text

internal class EmptyContentBuilder private constructor() : (DivView) -> Unit {

    companion object {
        val instance: EmptyContentBuilder = EmptyContentBuilder()
    }

    override fun invoke(view: DivView) {
        view.attr(DivAttrBuilder.instance)

        view.Image(ImageBuilder.instance)

        view.Text(EmptyTitleTextBuilder.instance)

        // This line and the next together form one sentence, so keep them next to each other.
        view.Text(DownloadTipTextBuilder.instance)

        view.Text(HintTextBuilder.instance)
    }
}
