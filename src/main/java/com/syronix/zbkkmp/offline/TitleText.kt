/*
 * Applies the title text styling to a text view.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.TextView

/**
 * 标题文本视图
 */
internal object TitleText : (TextView) -> Unit {
    override fun invoke(v: TextView) {
        v.attr(TitleTextAttr)
    }
}
