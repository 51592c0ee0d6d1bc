/*
 * Applies a TitleTextAttr instance to the text view, giving the page-driven row title.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.TextView

class TitleTextView(
    private val offlinePage: OfflinePage
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.attr(TitleTextAttr(offlinePage))
    }
}
