/*
 * Container extension that adds a new OfflineSpaceView child, passing init along.
 */
package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.addNestedView(init: OfflineSpaceView.() -> Unit) {
    addChild(OfflineSpaceView(), init)
}
