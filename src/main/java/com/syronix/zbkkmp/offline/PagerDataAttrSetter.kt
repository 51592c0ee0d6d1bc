/*
 * Sets a text attribute's text to its pager data's available space, usable as a builder lambda.
 */
package com.syronix.zbkkmp.offline

import com.syronix.zbkkmp.offline.view.TextAttr2

object PagerDataAttrSetter : (TextAttr2) -> Unit {

    override fun invoke(attr: TextAttr2) {
        applyPagerData(attr)
    }

    fun applyPagerData(attr: TextAttr2) {
        attr.text = attr.pagerData.availableSpace
    }
}
