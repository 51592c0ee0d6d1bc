// Stand-in for Kuikly's image view, com.tencent.kuikly.core.views.ImageView and Image { } (Kuikly
// UI host, no rendering engine: the image is named, not loaded).
package com.tencent.kuikly.core.views

import com.tencent.kuikly.core.base.Attr
import com.tencent.kuikly.core.base.DeclarativeBaseView
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.Event

open class ImageView : DeclarativeBaseView<ImageAttr, ImageEvent>() {
    override fun createAttr() = ImageAttr()
    override fun createEvent() = ImageEvent()
}

open class ImageAttr : Attr() {
    /** An image by URL, file path or data URI. */
    fun src(src: String) = setProp("src", src)

    fun src(uri: ImageUri) = src(uri.uri)
}

open class ImageEvent : Event()

fun ViewContainer<*, *>.Image(init: ImageView.() -> Unit) {
    addChild(ImageView(), init)
}
