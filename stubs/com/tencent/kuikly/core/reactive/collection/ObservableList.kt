// Stand-in for Kuikly's com.tencent.kuikly.core.reactive.collection.ObservableList (Kuikly UI
// host): a list whose readers (vfor lists, attr blocks) re-run when it changes.
package com.tencent.kuikly.core.reactive.collection

import com.tencent.kuikly.core.reactive.Dependency

class ObservableList<T> : AbstractMutableList<T>() {
    private val items = ArrayList<T>()
    private val dependency = Dependency()

    override val size: Int
        get() {
            dependency.read()
            return items.size
        }

    override fun get(index: Int): T {
        dependency.read()
        return items[index]
    }

    override fun add(index: Int, element: T) {
        items.add(index, element)
        dependency.changed()
    }

    override fun removeAt(index: Int): T {
        val removed = items.removeAt(index)
        dependency.changed()
        return removed
    }

    override fun set(index: Int, element: T): T {
        val old = items.set(index, element)
        dependency.changed()
        return old
    }

    override fun addAll(elements: Collection<T>): Boolean {
        if (elements.isEmpty()) return false
        items.addAll(elements)
        dependency.changed()
        return true
    }

    override fun clear() {
        if (items.isEmpty()) return
        items.clear()
        dependency.changed()
    }
}
