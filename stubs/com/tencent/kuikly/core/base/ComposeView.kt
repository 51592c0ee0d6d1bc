// Stand-in for Kuikly's com.tencent.kuikly.core.base.ComposeView (Kuikly UI host): a view built
// from other views by its body(), with its own attributes, events and life cycle.
package com.tencent.kuikly.core.base

import com.tencent.kuikly.core.reactive.ReactiveBlock

abstract class ComposeView<A : ComposeAttr, E : ComposeEvent> : ViewContainer<A, E>() {
    abstract fun body(): ViewBuilder

    /** Called once the view has its attributes and events, before its body is built. */
    open fun created() {}

    override fun didMoveToTree() {
        created()
        val builder = body()
        ReactiveBlock.untracked { builder(this) }
        viewWillLoad()
    }
}
