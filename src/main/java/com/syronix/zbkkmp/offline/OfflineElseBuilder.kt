package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.directives.velse
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.views.List
import com.tencent.kuikly.core.views.View

/**
 * Fills the condition's else branch: a divider, the course list, then the space view or, while
 * the courses are managed, the nested branch (OfflineNestedElseBuilder).
 */
class OfflineElseBuilder(private val offlinePage: OfflinePage) :
    (ConditionView) -> Unit {

    override fun invoke(view: ConditionView) {
        // The divider and list are added on every call, whatever isOfflineShown() returns.
        view.View(DividerView)
        view.List(OfflineListBuilder(page = offlinePage))
        // The velse comes right after this vif, so exactly one of the two branches shows, chosen
        // by isOfflineShown().
        view.vif({
            offlinePage.isOfflineShown()
        }, OfflineLoadingIfBuilder)
        view.velse(OfflineNestedElseBuilder(offlinePage))
    }
}
