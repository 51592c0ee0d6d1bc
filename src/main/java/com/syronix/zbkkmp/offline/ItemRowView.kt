/*
 * Builds one row from a leading image, title text, right arrow and count label, with ItemRowEvent
 * attached for its events.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text

class ItemRowView(
    private val offlinePage: OfflinePage
) : (DivView) -> Unit {
    override fun invoke(view: DivView) {
        view.attr(ItemRowAttr)
        // ArrowImageBuilder applies LeadingImageAttr, so this is the leading image, not the arrow.
        view.Image(ArrowImageBuilder)
        view.Text(TitleTextView(offlinePage))
        view.Image(ArrowImageView)
        view.Text(CountTextView(offlinePage))
        view.event(ItemRowEvent(offlinePage))
    }
}
