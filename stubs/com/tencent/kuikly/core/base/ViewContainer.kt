// Stand-in for Kuikly's com.tencent.kuikly.core.base.ViewContainer and ViewBuilder (Kuikly UI
// host, no rendering engine): a view that holds child views.
package com.tencent.kuikly.core.base

import com.tencent.kuikly.core.base.event.Event

/** Builds views into the container it runs on. */
typealias ViewBuilder = ViewContainer<*, *>.() -> Unit

abstract class ViewContainer<A : ContainerAttr, E : Event> : DeclarativeBaseView<A, E>() {
    private val childList = ArrayList<DeclarativeBaseView<*, *>>()

    val children: List<DeclarativeBaseView<*, *>>
        get() = childList

    /** Adds [child] to this container, after [init] has set its attributes, events and children. */
    fun <T : DeclarativeBaseView<*, *>> addChild(child: T, init: T.() -> Unit) {
        child.parent = this
        child.pagerId = pagerId
        child.init()
        childList.add(child)
        child.didMoveToTree()
    }

    fun removeChild(child: DeclarativeBaseView<*, *>) {
        if (childList.remove(child)) {
            child.willRemoveFromTree()
            child.parent = null
        }
    }

    internal fun removeAllChildren() {
        for (child in childList.toList()) removeChild(child)
    }

    override fun willRemoveFromTree() {
        for (child in childList.toList()) child.willRemoveFromTree()
        super.willRemoveFromTree()
    }
}
