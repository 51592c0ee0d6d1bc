package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.views.DivEvent

/**
 * A tap on the download bar opens the downloads in progress ("KmpOfflineLoading"), through the
 * router as the lesson picker opens the course list off iOS.
 */
internal class ItemRowEvent(private val page: OfflinePage) : (DivEvent) -> Unit {
    override fun invoke(event: DivEvent) {
        event.click {
            page.acquireModule<RouterModule>(RouterModule.MODULE_NAME).openPage("KmpOfflineLoading", JSONObject())
        }
    }
}
