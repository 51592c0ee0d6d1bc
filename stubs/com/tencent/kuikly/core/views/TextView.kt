// Stand-in for Kuikly's text view, com.tencent.kuikly.core.views.TextView and Text { } (Kuikly UI
// host, no rendering engine).
package com.tencent.kuikly.core.views

import com.tencent.kuikly.core.base.Attr
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.DeclarativeBaseView
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.event.Event

open class TextView : DeclarativeBaseView<TextAttr, TextEvent>() {
    override fun createAttr() = TextAttr()
    override fun createEvent() = TextEvent()
}

open class TextAttr : Attr() {
    fun text(text: String) = setProp("text", text)
    fun fontSize(size: Float) = setProp("fontSize", size)
    fun fontWeightBold() = setProp("fontWeight", "bold")
    fun color(hexColor: Long) = color(Color(hexColor))
    fun color(color: Color) = setProp("color", color)
    fun lines(lines: Int) = setProp("lines", lines)
    fun lineHeight(lineHeight: Float) = setProp("lineHeight", lineHeight)
    fun textAlignCenter() = setProp("textAlign", "center")
}

open class TextEvent : Event()

fun ViewContainer<*, *>.Text(init: TextView.() -> Unit) {
    addChild(TextView(), init)
}
