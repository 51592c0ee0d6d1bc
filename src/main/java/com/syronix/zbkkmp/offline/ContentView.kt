/*
 * Lays out the title bar, with the back button absolutely positioned at the left, followed by the
 * centered title area.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.View

/**
 * 标题栏（返回按钮与标题）
 */
internal class ContentView(private val page: OfflineLessonListPage) : (DivView) -> Unit {
    override fun invoke(v: DivView) {
        v.attr(ContentAttr)
        v.View(BackButtonView(page))
        v.View(TitleView)
    }
}
