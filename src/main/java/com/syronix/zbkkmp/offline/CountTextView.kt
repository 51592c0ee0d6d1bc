/*
 * Styles the given text view with a new CountTextAttr bound to the page.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.TextView

class CountTextView(
    private val offlinePage: OfflinePage
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        view.attr(CountTextAttr(offlinePage))
    }
}
