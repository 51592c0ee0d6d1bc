package com.syronix.zbkkmp.offline

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.directives.velse
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.views.List
import com.tencent.kuikly.core.views.View

internal class OfflineElseBuilder(
    private val page: OfflinePage
) : (ConditionView) -> Unit {
    override fun invoke(view: ConditionView) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 29146, arrayOf<Class<*>>(ConditionView::class.java), Void.TYPE).isSupported) {
            return
        }
        // The divider and list are added on every call, whatever isOfflineShown() returns.
        view.View(DividerView)
        view.List(OfflineListBuilder(page = page))
        // The velse comes right after this vif, so exactly one of the two branches shows, chosen
        // by isOfflineShown().
        view.vif({
            page.isOfflineShown()
        }, OfflineLoadingIfBuilder)
        view.velse(OfflineNestedElseBuilder(page))
    }
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
