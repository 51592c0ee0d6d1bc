// Stand-in for Kuikly's slider, com.tencent.kuikly.core.views.Slider { } (Kuikly UI host, no
// rendering engine): the host reports dragging by firing its events with the progress (0..1).
package com.tencent.kuikly.core.views

import com.tencent.kuikly.core.base.Attr
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.DeclarativeBaseView
import com.tencent.kuikly.core.base.Size
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.event.Event

open class SliderView : DeclarativeBaseView<SliderAttr, SliderEvent>() {
    override fun createAttr() = SliderAttr()
    override fun createEvent() = SliderEvent()
}

open class SliderAttr : Attr() {
    fun currentProgress(progress: Float) = setProp("currentProgress", progress)
    fun thumbSize(size: Size) = setProp("thumbSize", size)
    fun trackColor(color: Color) = setProp("trackColor", color)
    fun progressColor(color: Color) = setProp("progressColor", color)
}

open class SliderEvent : Event() {
    fun progressDidChanged(handler: (progress: Float) -> Unit) {
        register("progressDidChanged") { handler((it as? Number)?.toFloat() ?: 0f) }
    }

    fun beginDragSlider(handler: (progress: Float) -> Unit) {
        register("beginDragSlider") { handler((it as? Number)?.toFloat() ?: 0f) }
    }

    fun endDragSlider(handler: (progress: Float) -> Unit) {
        register("endDragSlider") { handler((it as? Number)?.toFloat() ?: 0f) }
    }
}

fun ViewContainer<*, *>.Slider(init: SliderView.() -> Unit) {
    addChild(SliderView(), init)
}
