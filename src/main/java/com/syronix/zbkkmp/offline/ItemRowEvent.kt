package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.views.DivEvent

/**
 * A tap on the download bar asks the host to show the downloads in progress ("lookDownLoad", the
 * notice the lesson picker sends for the same purpose).
 */
internal class ItemRowEvent(private val page: OfflinePage) : (DivEvent) -> Unit {
    override fun invoke(event: DivEvent) {
        event.click {
            page.acquireModule<NotifyModule>("KRNotifyModule").postNotify("lookDownLoad", JSONObject())
        }
    }
}
