// Stand-in for Kuikly's loop directive, com.tencent.kuikly.core.directives vforIndex and
// LoopDirectivesView (Kuikly UI host): one set of views for each item of an observable list,
// rebuilt when the list changes.
package com.tencent.kuikly.core.directives

import com.tencent.kuikly.core.base.ContainerAttr
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.event.Event
import com.tencent.kuikly.core.reactive.ReactiveBlock
import com.tencent.kuikly.core.reactive.collection.ObservableList

class LoopDirectivesView<T> internal constructor(
    private val itemList: () -> ObservableList<T>,
    private val itemCreator: LoopDirectivesView<T>.(item: T, index: Int, count: Int) -> Unit
) : ViewContainer<ContainerAttr, Event>() {
    override fun createAttr() = ContainerAttr()
    override fun createEvent() = Event()

    override fun didMoveToTree() {
        bindReactive {
            val items = itemList().toList()
            ReactiveBlock.untracked {
                removeAllChildren()
                items.forEachIndexed { index, item -> itemCreator(item, index, items.size) }
            }
        }
    }
}

/** Builds [itemCreator]'s views for each item of the list that [itemList] gives. */
fun <T> ViewContainer<*, *>.vforIndex(
    itemList: () -> ObservableList<T>,
    itemCreator: LoopDirectivesView<T>.(item: T, index: Int, count: Int) -> Unit
) {
    addChild(LoopDirectivesView(itemList, itemCreator)) {}
}
