// Stand-in for Kuikly's observable property delegates, com.tencent.kuikly.core.reactive.handler
// (Kuikly UI host): observable(...) for a value and observableList(...) for a list; the blocks
// that read them re-run when they change.
package com.tencent.kuikly.core.reactive.handler

import com.tencent.kuikly.core.reactive.Dependency
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.collection.ObservableList
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun <T> observable(init: T): ReadWriteProperty<Any?, T> = ObservableProperty(init)

fun <T> observable(mode: ObservableThreadSafetyMode, init: T): ReadWriteProperty<Any?, T> = ObservableProperty(init)

fun <T> observableList(mode: ObservableThreadSafetyMode = ObservableThreadSafetyMode.NONE): ReadOnlyProperty<Any?, ObservableList<T>> {
    val list = ObservableList<T>()
    return ReadOnlyProperty { _, _ -> list }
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
