package com.syronix.zbkkmp.offline

import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.directives.ConditionView
import com.syronix.zbkkmp.offline.view.CacheEmptyView
import com.syronix.zbkkmp.offline.view.OfflineEmpty

class OfflinePage2 {

    /**
     * Inner rather than nested, so it can read the enclosing instance's pages.
     */
    inner class EmptyListCheck : () -> Boolean {
        override fun invoke(): Boolean {
            return pages.isEmpty()
        }
    }

    object ConditionalEmptyBuilder : (ConditionView) -> Unit {
        override fun invoke(view: ConditionView) {
            view.OfflineEmpty(EmptyStateBuilder)
        }

        object EmptyStateBuilder : (CacheEmptyView) -> Unit {
            override fun invoke(emptyView: CacheEmptyView): Unit {
                emptyView.attr(EmptyStateAttr)
            }

            object EmptyStateAttr : (ComposeAttr) -> Unit {
                override fun invoke(attr: ComposeAttr): Unit {
                    attr.positionAbsolute()
                    attr.right(0f)
                    attr.left(0f)
                    // Top sits 44 below the status bar height, e.g. a status bar of 20 gives top
                    // 64.
                    attr.top(attr.pagerData.statusBarHeight + 44)
                    attr.bottom(0f)
                    // Centres the empty content in the area left below that offset.
                    attr.justifyContentCenter()
                    attr.alignItemsCenter()
                }
            }
        }
    }
}
