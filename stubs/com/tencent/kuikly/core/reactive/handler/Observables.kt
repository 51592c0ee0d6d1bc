// Stand-in for Kuikly's observable property delegates, com.tencent.kuikly.core.reactive.handler
// (Kuikly UI host): observable(...) for a value and observableList(...) for a list; the blocks
// that read them re-run when they change.
package com.tencent.kuikly.core.reactive.handler

import com.tencent.kuikly.core.reactive.Dependency
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.collection.ObservableList
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun <T> observable(init: T): ReadWriteProperty<Any?, T> = ObservableProperty(init)

fun <T> observable(mode: ObservableThreadSafetyMode, init: T): ReadWriteProperty<Any?, T> = ObservableProperty(init)

/** The list stays the same object; assigning a list to the property replaces its items. */
fun <T> observableList(mode: ObservableThreadSafetyMode = ObservableThreadSafetyMode.NONE): ReadWriteProperty<Any?, ObservableList<T>> =
    ObservableListProperty()

private class ObservableListProperty<T> : ReadWriteProperty<Any?, ObservableList<T>> {
    private val list = ObservableList<T>()

    override fun getValue(thisRef: Any?, property: KProperty<*>): ObservableList<T> = list

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: ObservableList<T>) {
        if (value === list) return
        val items = value.toList()
        list.clear()
        list.addAll(items)
    }
}

private class ObservableProperty<T>(private var value: T) : ReadWriteProperty<Any?, T> {
    private val dependency = Dependency()

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        dependency.read()
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        if (this.value == value) return
        this.value = value
        dependency.changed()
    }
}
