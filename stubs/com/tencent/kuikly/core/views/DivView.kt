// Stand-in for Kuikly's div view, com.tencent.kuikly.core.views.DivView and View { } (Kuikly UI
// host, no rendering engine): a plain box that lays out its children.
package com.tencent.kuikly.core.views

import com.tencent.kuikly.core.base.ContainerAttr
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.event.Event

open class DivView : ViewContainer<DivAttr, DivEvent>() {
    override fun createAttr() = DivAttr()
    override fun createEvent() = DivEvent()
}

open class DivAttr : ContainerAttr()

open class DivEvent : Event()

fun ViewContainer<*, *>.View(init: DivView.() -> Unit) {
    addChild(DivView(), init)
}
