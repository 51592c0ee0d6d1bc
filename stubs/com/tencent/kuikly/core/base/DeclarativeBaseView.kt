// Stand-in for Kuikly's com.tencent.kuikly.core.base.DeclarativeBaseView (Kuikly UI host, no
// rendering engine): one node of a page's view tree, with its attributes and events.
package com.tencent.kuikly.core.base

import com.tencent.kuikly.core.base.event.Event
import com.tencent.kuikly.core.reactive.ReactiveBlock

abstract class DeclarativeBaseView<A : Attr, E : Event> : BaseObject() {
    var parent: ViewContainer<*, *>? = null
        internal set

    val attr: A by lazy(LazyThreadSafetyMode.NONE) { createAttr().also { it.hostView = this } }
    val event: E by lazy(LazyThreadSafetyMode.NONE) { createEvent().also { it.hostView = this } }

    private val blocks = ArrayList<ReactiveBlock>()

    abstract fun createAttr(): A

    abstract fun createEvent(): E

    /** Sets attributes; the block runs again whenever an observable value it read changes. */
    fun attr(init: A.() -> Unit) {
        bindReactive { attr.init() }
    }

    /** Registers event handlers. */
    fun event(init: E.() -> Unit) {
        event.init()
    }

    internal fun bindReactive(body: () -> Unit) {
        val block = ReactiveBlock(body)
        blocks.add(block)
        block.run()
    }

    open fun viewWillLoad() {}

    open fun viewWillUnload() {}

    /** Called once the view is in its parent, after the parent's init block for it has run. */
    internal open fun didMoveToTree() {
        viewWillLoad()
    }

    /** Called as the view leaves the tree: it unloads and its blocks stop re-running. */
    internal open fun willRemoveFromTree() {
        viewWillUnload()
        for (block in blocks) block.dispose()
        blocks.clear()
    }
}
