// Stand-in for Kuikly's conditional directives, com.tencent.kuikly.core.directives vif/velse and
// ConditionView (Kuikly UI host): the branch's views exist only while its condition holds, and
// are rebuilt when an observable value the condition reads changes it.
package com.tencent.kuikly.core.directives

import com.tencent.kuikly.core.base.ContainerAttr
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.event.Event
import com.tencent.kuikly.core.reactive.ReactiveBlock

class ConditionView internal constructor(
    internal val branchCondition: () -> Boolean,
    internal val isElseBranch: Boolean,
    private val creator: ConditionView.() -> Unit
) : ViewContainer<ContainerAttr, Event>() {
    private var shown: Boolean? = null

    override fun createAttr() = ContainerAttr()
    override fun createEvent() = Event()

    override fun didMoveToTree() {
        bindReactive {
            val show = branchCondition()
            if (show != shown) {
                shown = show
                ReactiveBlock.untracked {
                    removeAllChildren()
                    if (show) creator()
                }
            }
        }
    }
}

/** A value counts as true when it is true, or any non-null value that isn't a Boolean. */
private fun isTrue(value: Any?): Boolean = if (value is Boolean) value else value != null

/** Builds [creator]'s views while [condition] holds. */
fun ViewContainer<*, *>.vif(condition: () -> Any?, creator: ConditionView.() -> Unit) {
    addChild(ConditionView({ isTrue(condition()) }, false, creator)) {}
}

/** Builds [creator]'s views while the condition of the vif just before it doesn't hold. */
fun ViewContainer<*, *>.velse(creator: ConditionView.() -> Unit) {
    val previous = children.lastOrNull() as? ConditionView
    check(previous != null && !previous.isElseBranch) { "velse must follow a vif" }
    addChild(ConditionView({ !previous.branchCondition() }, true, creator)) {}
}
