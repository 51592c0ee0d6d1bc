/*
 * Builds the back button: a 48-point square pinned to the left edge, holding the back icon, that
 * closes the page when clicked.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image

/**
 * 返回按钮视图
 */
internal class BackButtonView(private val page: OfflineLessonListPage) : (DivView) -> Unit {
    override fun invoke(v: DivView) {
        v.attr(SquareIconAttr)
        v.Image(BackImage)
        v.event(CloseEventBlock(page))
    }
}
