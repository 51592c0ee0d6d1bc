/*
 * Container extension that adds a new CacheEmptyView child, passing init along.
 */
package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.addTitleView(init: CacheEmptyView.() -> Unit) {
    addChild(CacheEmptyView(), init)
}
