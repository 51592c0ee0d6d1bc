// Stand-in for Kuikly's list view, com.tencent.kuikly.core.views.ListView and List { } (Kuikly UI
// host, no rendering engine: every row is built, none scrolls).
package com.tencent.kuikly.core.views

import com.tencent.kuikly.core.base.ContainerAttr
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.event.Event

open class ListView<A : ListAttr, E : ListEvent> : ViewContainer<A, E>() {
    @Suppress("UNCHECKED_CAST")
    override fun createAttr(): A = ListAttr() as A

    @Suppress("UNCHECKED_CAST")
    override fun createEvent(): E = ListEvent() as E
}

open class ListAttr : ContainerAttr()

open class ListEvent : Event()

fun ViewContainer<*, *>.List(init: ListView<*, *>.() -> Unit) {
    addChild(ListView<ListAttr, ListEvent>(), init)
}
