/*
 * Registers a click listener that closes the page through a new close handler.
 */
package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.views.DivEvent

/**
 * 关闭事件块
 */
internal class CloseEventBlock(private val page: OfflineLessonListPage) : (DivEvent) -> Unit {
    override fun invoke(e: DivEvent) {
        e.click(CloseClickHandler(page))
    }
}
