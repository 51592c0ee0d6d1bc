/*
 * Registers a SelectCountNotifier for the captured page as the item's onCheckedChanged handler, so
 * checked changes lead to a recount of selections in the page's list.
 */
package com.syronix.zbkkmp.offline

import com.syronix.zbkkmp.offline.view.offline.ComposeHandlerEvent

internal class ItemEventBlock(private val page: OfflineDownloadedLessonListPage) :
    (ComposeHandlerEvent) -> Unit {
    private fun applyItemEvent(event: ComposeHandlerEvent) {
        event.onCheckedChanged(SelectCountNotifier(page))
    }

    override fun invoke(event: ComposeHandlerEvent) {
        applyItemEvent(event)
    }
}
