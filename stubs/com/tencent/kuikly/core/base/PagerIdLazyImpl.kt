// Stand-in for Kuikly's com.tencent.kuikly.core.base.PagerIdLazyImpl (Kuikly UI host): a property
// delegate that makes its value once for each page id, on first read.
package com.tencent.kuikly.core.base

import kotlin.reflect.KProperty

class PagerIdLazyImpl<T>(private val creator: (pagerId: String) -> T) {
    private val values = HashMap<String, T>()

    operator fun getValue(thisRef: IPagerId, property: KProperty<*>): T =
        values.getOrPut(thisRef.pagerId) { creator(thisRef.pagerId) }
}
