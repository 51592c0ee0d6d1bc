/*
 * Container extension that adds a new ImageView2 child, passing init along.
 */
package com.syronix.zbkkmp.offline.view

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.addImageView(init: ImageView2.() -> Unit) {
    addChild(ImageView2(), init)
}
