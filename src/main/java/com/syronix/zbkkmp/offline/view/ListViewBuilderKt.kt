/*
 * Container extension that adds a new ListView2 child, passing init along.
 */
package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.addListView(init: ListView2.() -> Unit) {
    addChild(ListView2(), init)
}
