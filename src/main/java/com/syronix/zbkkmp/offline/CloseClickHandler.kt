/*
 * Closes the current page through the router module taken from the page on every click, ignoring
 * the click parameters.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.event.ClickParams
import com.tencent.kuikly.core.module.RouterModule

/**
 * 点击关闭页面处理器
 */
internal class CloseClickHandler(private val page: OfflineLessonListPage) : (ClickParams) -> Unit {
    override fun invoke(p: ClickParams) {
        page.acquireModule<RouterModule>("KRRouterModule").closePage()
    }
}
