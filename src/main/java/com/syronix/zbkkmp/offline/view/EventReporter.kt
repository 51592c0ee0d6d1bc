/*
 * Defines the offline empty-state component with plain Compose attributes and events; its whole
 * layout comes from ContainerBuilder.
 */
package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.base.ComposeEvent
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder

// Empty state shown when no offline course has been cached.
class CacheEmptyView : ComposeView<ComposeAttr, ComposeEvent>() {

    override fun createAttr(): ComposeAttr = ComposeAttr()

    override fun createEvent(): ComposeEvent = ComposeEvent()

    /**
     * Every instance gets the same shared builder, so the tree it builds never varies.
     */
    override fun body(): ViewBuilder {
        return ContainerBuilder.instance
    }
}
