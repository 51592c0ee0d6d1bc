/*
 * Builds the title area as a flexible container that centers the styled title text.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Text

/**
 * 标题区域
 */
internal object TitleView : (DivView) -> Unit {
    override fun invoke(v: DivView) {
            v.attr(CenterContentAttr)
            v.Text(TitleText)
        }
    }
